/*
 * Bottom-anchored dialog that shows share targets in a four-column grid and reports the chosen
 * one. The constructor only stores items, context and listener; onCreate builds the view through
 * initView, sets it as content, then sizes the window to the screen width and pins it to the
 * bottom. A tap on a cell goes through onItemClickCallback, which forwards position and model to
 * the listener and closes the dialog, and a release above the panel also closes it. The item
 * template matches the one in SharePopupWindow and binds each model's title and icon.
 */
package com.fendavio.vck.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.BaseDialog;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class ShareDialog extends BaseDialog {

    /**
     * May be null; the item callback then only dismisses.
     */
    private SharePopupWindow.OnShareClickListener onShareClickListener;
    private Context mContext;
    private View view;
    private RecyclerView mRecyclerView;
    /**
     * Shared by every grid cell via ShareItemTemplate; dismissal happens after the listener call
     * whether or not a listener is set.
     */
    private OnItemClickCallback<SharePopupWindow.ShareItemModel> onItemClickCallback = new OnItemClickCallback<SharePopupWindow.ShareItemModel>() {
        @Override
        public void onItemClick(ViewGroup listableView, View itemView, int position, SharePopupWindow.ShareItemModel model) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClicked(position, model);
            }
            dismiss();
        }
    };
    private List<SharePopupWindow.ShareItemModel> items;

    public ShareDialog(Context context, List<SharePopupWindow.ShareItemModel> items, SharePopupWindow.OnShareClickListener onShareClickListener) {
        super(context);
        this.items = items;
        mContext = context;
        this.onShareClickListener = onShareClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before setContentView, so initView runs first.
        initView(mContext);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing yields the full width, e.g. 1080 * 9 / 9 = 1080; the changed
        // params take effect only once written back below.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initView(Context mContext) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_share, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured in pop_layout's parent, so the comparison with the root's
                // event y holds when that parent is the root.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only a release counts: with the panel top at 600, lifting a finger at y 300
                // dismisses, while lifting at 700 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch the root receives, including ones that do
                // not dismiss.
                return true;
            }
        });

        // Throws ClassCastException unless the dialog was built with an Activity context.
        Activity activity = (Activity) mContext;

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Four columns with 10dp gaps in both directions; items are handed to the grid here,
        // during onCreate.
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
    public static final class ShareItemTemplate extends AyoItemTemplate<SharePopupWindow.ShareItemModel> {
        @Override
        protected int getLayoutId() {
            return R.layout.item_share;
        }

        public ShareItemTemplate(Activity activity, OnItemClickCallback<SharePopupWindow.ShareItemModel> onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(SharePopupWindow.ShareItemModel itemBean, int position) {
            return true;
        }

        @Override
        public void onBindViewHolder(final SharePopupWindow.ShareItemModel model, final int position, AyoViewHolder holder) {
            ImageView iv_logo = (ImageView) holder.id(R.id.iv_logo);
            TextView tv_title = (TextView) holder.id(R.id.tv_title);
            tv_title.setText(model.title);
            iv_logo.setImageResource(model.iconRes);
        }
    }
}
