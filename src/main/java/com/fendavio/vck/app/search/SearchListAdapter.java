/*
 * Binds search results into RecyclerView rows: getViewRes names item_search as the row layout,
 * createHolder wraps each row in a Holder that looks up the poster and title views once, and
 * onBindViewHolder fills them for each position from mList. The poster path goes through
 * HttpSender.getUrl before ImageLoader loads it. The item id goes into the row's tag, so the one
 * shared onClickListener can tell which result was tapped.
 */
package com.fendavio.vck.app.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.response.SearchListBean;
import com.fendavio.vck.utils.ImageLoader;
import com.fendavio.vck.view.BaseAdapter;

import java.util.List;

/**
 * Search results (poster and title). setData refreshes the list itself. A tap calls the
 * listener with the row, whose tag is the video id String.
 */
public class SearchListAdapter extends BaseAdapter<SearchListAdapter.Holder, SearchListBean.Search> {

    public SearchListAdapter(Context context) {
        super(context);
    }

    /** Replaces the results and notifies; a null list keeps the current ones. */
    @Override
    public void setData(List<? extends SearchListBean.Search> list) {
        // The guard runs before super.setData, so a null result leaves mList and the shown rows
        // untouched instead of clearing them.
        if (list == null) return;
        super.setData(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getViewRes(int viewType) {
        return R.layout.item_search;
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SearchListBean.Search item = mList.get(position);
        ImageLoader.load(mContext, HttpSender.getUrl(item.getPoster()), holder.poster);
        holder.title.setText(item.getTitle());
        // The tag is set again on every bind because RecyclerView reuses row views; an old tag
        // would report an earlier result's id.
        holder.itemView.setTag(item.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not at bind time, so one set after
                // binding still gets clicks; while it is null a tap does nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.search_poster);
            title = (TextView) itemView.findViewById(R.id.search_title);
        }
    }
}
