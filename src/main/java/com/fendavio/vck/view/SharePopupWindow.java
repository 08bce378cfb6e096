/*
 * Full-width popup window that lists share targets in a four-column grid and reports the tapped
 * one. Everything is built in the constructor: initView inflates the layout, sets the
 * tap-above-panel rule and fills the grid, then the window gets wrap-content height, match-parent
 * width, focus, a translucent dark background and an animation style. A cell tap goes to
 * onItemClickCallback, which forwards position and model to OnShareClickListener and dismisses.
 * ShareItemModel and OnShareClickListener declared here are also used by ShareDialog.
 */
package com.fendavio.vck.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.ItemBean;
import org.torbevo.list.adapter.OnItemClickCallback;

public class SharePopupWindow extends PopupWindow {
    private View view;
    private RecyclerView mRecyclerView;
    private OnShareClickListener onShareClickListener;
    private Context mContext;
    /**
     * Runs for every cell; dismisses even when no listener was given.
     */
    private OnItemClickCallback<ShareItemModel> onItemClickCallback = new OnItemClickCallback<ShareItemModel>() {
        @Override
        public void onItemClick(ViewGroup listableView, View itemView, int position, ShareItemModel model) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClicked(position, model);
            }
            dismiss();
        }
    };
    private List<ShareItemModel> items;

    public SharePopupWindow(Context mContext, List<ShareItemModel> items, OnShareClickListener onShareClickListener) {
        // Items must be assigned before initView, which passes them to the grid.
        this.items = items;
        this.onShareClickListener = onShareClickListener;
        // initView creates view, so it has to run before setContentView.
        initView(mContext);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black fills the window behind the inflated content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
    }

    private void initView(Context mContext) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_share, null);
        // Touches outside the window are reported to the popup, which, being focusable, dismisses
        // on them.
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured in pop_layout's parent, so comparing with the root's event y
                // holds when that parent is the root.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only a release above the panel dismisses: top 600 with release at y 300 closes
                // the popup, release at 700 leaves it open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch the root receives, including non-dismissing
                // ones.
                return true;
            }
        });

        // Throws ClassCastException unless an Activity context was passed in.
        Activity activity = (Activity) mContext;

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Four columns with 10dp gaps in both directions, filled with items at construction time.
        RecyclerViewWrapper.from(activity, mRecyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(activity, 4))
                .adapter(new ShareItemTemplate(activity, onItemClickCallback))
                .dividerVertical(Lang.dip2px(10))
                .dividerHorizontal(Lang.dip2px(10))
                .notifyDataSetChanged(items);

    }

    /**
     * Single view type: isForViewType accepts every model, and each item_share cell shows the
     * model's title and icon resource.
     */
    public static final class ShareItemTemplate extends AyoItemTemplate<ShareItemModel> {
        @Override
        protected int getLayoutId() {
            return R.layout.item_share;
        }

        public ShareItemTemplate(Activity activity, OnItemClickCallback<ShareItemModel> onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(ShareItemModel itemBean, int position) {
            return true;
        }

        @Override
        public void onBindViewHolder(final ShareItemModel model, final int position, AyoViewHolder holder) {
            ImageView iv_logo = (ImageView) holder.id(R.id.iv_logo);
            TextView tv_title = (TextView) holder.id(R.id.tv_title);
            tv_title.setText(model.title);
            iv_logo.setImageResource(model.iconRes);
        }
    }

    /**
     * Holds a drawable resource id and a title in public mutable fields, read directly by both
     * item templates when binding.
     */
    public static final class ShareItemModel implements ItemBean {
        public int iconRes;
        public String title;

        public ShareItemModel(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        @Override
        public String getTag9527() {
            return null;
        }
    }

    /**
     * Receives the tapped cell's position and model before the popup or dialog dismisses itself.
     */
    public interface OnShareClickListener {

        void onShareClicked(int position, ShareItemModel model);

    }

}
