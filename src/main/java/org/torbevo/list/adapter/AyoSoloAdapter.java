package org.torbevo.list.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of beans and several row templates. The view type of a row is
 * the index of the first template that accepts its bean.
 */
public class AyoSoloAdapter<T extends ItemBean> extends RecyclerView.Adapter<AyoViewHolder> {

    private final Activity mActivity;
    private final List<AyoItemTemplate<T>> mTemplates;
    private List<T> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public AyoSoloAdapter(Activity activity, List<AyoItemTemplate<T>> templates) {
        mActivity = activity;
        mTemplates = templates == null ? new ArrayList<AyoItemTemplate<T>>() : templates;
    }

    /**
     * Shows the given list (kept by reference, null = empty) and redraws every row.
     */
    public void notifyDataSetChanged(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        T bean = mData.get(position);
        for (int i = 0; i < mTemplates.size(); i++) {
            if (mTemplates.get(i).isForViewType(bean, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no item template accepts position " + position + ": " + bean);
    }

    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AyoItemTemplate<T> template = mTemplates.get(viewType);
        View view = LayoutInflater.from(mActivity != null ? mActivity : parent.getContext())
                .inflate(template.getLayoutId(), parent, false);
        return new AyoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AyoViewHolder holder, final int position) {
        final T bean = mData.get(position);
        AyoItemTemplate<T> template = mTemplates.get(holder.getItemViewType());
        final OnItemClickCallback<T> callback = template.getOnItemClickCallback();
        if (callback != null) {
            holder.root().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(mRecyclerView, v, position, bean);
                }
            });
        }
        template.onBindViewHolder(bean, position, holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }
}
