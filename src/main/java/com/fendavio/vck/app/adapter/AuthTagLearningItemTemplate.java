/*
 * Binds an AuthOption to a tag with a mood icon. The title text and the icon's selected state both
 * follow isChecked. The icon selector depends on the title, and the row root is tagged
 * "auth_tag_tv_" plus the title.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.AuthOption;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class AuthTagLearningItemTemplate extends AyoItemTemplate<AuthOption> {

    public AuthTagLearningItemTemplate(Activity context, OnItemClickCallback<AuthOption> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(AuthOption model, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(AuthOption bean, int position, AyoViewHolder holder) {
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        ImageView iv_mood = (ImageView) holder.id(R.id.iv_mood);
        tv_title.setText(bean.title);
        tv_title.setSelected(bean.isChecked());

        // Only the exact title "已参加" gets the smile selector; every other title, including null,
        // gets the cry selector.
        if("已参加".equals(bean.title)){
            iv_mood.setImageResource(R.drawable.sel_auth_leaning_smile);
        }else{
            iv_mood.setImageResource(R.drawable.sel_auth_leaning_cry);
        }

        iv_mood.setSelected(bean.isChecked());

        // Unlike AuthTagItemTemplate, the tag goes on the row root rather than on the TextView.
        holder.root().setTag("auth_tag_tv_"+bean.title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_auth_tag_learning;
    }
}
