package org.torbevo.list.adapter;

import android.app.Activity;

/**
 * One kind of row: says which beans it shows, gives the row layout and binds a bean to it.
 * {@link AyoSoloAdapter} takes the first template whose {@link #isForViewType} accepts a bean.
 *
 * @param <T> the row's bean
 */
public abstract class AyoItemTemplate<T extends ItemBean> {

    private final Activity mActivity;
    private final OnItemClickCallback<T> mOnItemClickCallback;

    /**
     * @param onItemClickCallback called when the row's root is clicked; may be null. A template
     *                            that sets its own click listener on the root replaces it.
     */
    public AyoItemTemplate(Activity activity, OnItemClickCallback<T> onItemClickCallback) {
        mActivity = activity;
        mOnItemClickCallback = onItemClickCallback;
    }

    public abstract boolean isForViewType(T bean, int position);

    public abstract void onBindViewHolder(T bean, int position, AyoViewHolder holder);

    protected abstract int getLayoutId();

    public Activity getActivity() {
        return mActivity;
    }

    public OnItemClickCallback<T> getOnItemClickCallback() {
        return mOnItemClickCallback;
    }
}
