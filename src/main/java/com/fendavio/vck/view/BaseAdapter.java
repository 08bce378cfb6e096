/*
 * Generic RecyclerView adapter that keeps its items in an in-memory list, so subclasses only
 * supply a layout per view type and a holder built from the inflated view. onCreateViewHolder
 * inflates getViewRes(viewType) and hands the view to createHolder, and the item count follows the
 * list size.
 */
package com.fendavio.vck.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
    protected List<D> mList = new ArrayList<>();
    protected Context mContext;
    protected View.OnClickListener onClickListener;

    private BaseAdapter() {
    }

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the item's XML layout params while leaving
        // attachment to RecyclerView.
        return createHolder(LayoutInflater.from(mContext).inflate(getViewRes(viewType), parent, false));
    }

    protected abstract int getViewRes(int viewType);

    protected abstract VH createHolder(View view);


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list is ignored and the current items stay; otherwise contents are replaced. None of
     * the mutators notify the adapter, so callers must trigger a refresh themselves.
     */
    public void setData(List<? extends D> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    public void addData(List<D> list) {
        mList.addAll(list);
    }

    public void addData(D data) {
        mList.add(data);
    }

    public void deleData(D data) {
        // Removes only the first element equal to data by equals; an absent item is ignored.
        mList.remove(data);
    }

    public void deleDatas(List<? extends D> datas) {
        mList.removeAll(datas);
    }

    public void cleanData() {
        mList.clear();
    }

    public int getContentSize() {
        return mList.size();
    }

    public void setOnclick(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
