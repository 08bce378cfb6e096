/*
 * Binds a followed-user row with avatar, name and description, plus an optional more button and an
 * optional follow button. Every tap goes to an OnStarItemClickListener along with the position,
 * the user and the row view. The setters return the template so both flags can be chained right
 * after construction, and both flags are read on each bind.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.callback.OnStarItemClickListener;
import com.fendavio.vck.model.bean.StarUserModel;
import com.fendavio.vck.utils.ImageLoader;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

/**
 * <关注>
 */
public class StarItemTemplate extends AyoItemTemplate<StarUserModel> {

    private OnStarItemClickListener onStarItemClickListener;
    private boolean enableMore = true;
    private boolean enableStar = false;

    public StarItemTemplate(Activity context, OnStarItemClickListener onItemClickCallback) {
        // The base callback is null; taps go only to the listener stored here.
        super(context, null);
        onStarItemClickListener = onItemClickCallback;
    }


    public StarItemTemplate setEnableMore(boolean enable){
        this.enableMore = enable;
        return this;
    }

    public StarItemTemplate setEnableStar(boolean enable){
        this.enableStar = enable;
        return this;
    }

    @Override
    public boolean isForViewType(StarUserModel bean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final StarUserModel bean, final int position, final AyoViewHolder holder) {

        //用户信息
        ImageView iv_header = (ImageView) holder.findViewById(R.id.iv_header);
        ImageView iv_more = (ImageView) holder.findViewById(R.id.iv_more);
        TextView tv_name = (TextView) holder.id(R.id.tv_name);
        TextView tv_sign = (TextView) holder.id(R.id.tv_sign);
        TextView tv_star = (TextView) holder.id(R.id.tv_star);

        ImageLoader.load(getActivity(), bean.avatar, iv_header);
        tv_name.setText(bean.name);
        tv_sign.setText(bean.desc);


        UI.setOnClick(holder.root(), new OnClick() {
            @Override
            public void onClick(View v) {
                onStarItemClickListener.onItemClick(position, bean, holder.root());
            }
        });

        UI.setOnClick(iv_more, new OnClick() {
            @Override
            public void onClick(View v) {
                onStarItemClickListener.onOperateClick(position, bean, holder.root());
            }
        });

        // Visibility is set on every bind so that a recycled row never keeps the state of the user
        // it showed before.
        iv_more.setVisibility(enableMore?View.VISIBLE:View.GONE);
        tv_star.setVisibility(!enableStar?View.GONE: View.VISIBLE);
        if(enableStar){
            // Users for whom isStarEachOther is true get the followed style and label; all others
            // get the follow style and a tap that calls onStarClick.
            if(bean.isStarEachOther()){
                tv_star.setBackgroundResource(R.drawable.sel_circle_btn_5);
                tv_star.setText("已关注");
                // This empty listener replaces any onStarClick listener left on the recycled view,
                // so tapping an already followed user does nothing.
                UI.setOnClick(tv_star, new OnClick() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                tv_star.setBackgroundResource(R.drawable.sel_circle_btn_1);
                tv_star.setText("关注");
                UI.setOnClick(tv_star, new OnClick() {
                    @Override
                    public void onClick(View v) {//用户点击关注,是否有必要在点击之后切换关注状态

                        // The label and style are not changed here; the row shows a new state only
                        // when it is bound again with updated data.
                        onStarItemClickListener.onStarClick(position, bean, holder.root());
                    }
                });
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_star;
    }
}
