/*
 * Shows each history record as a row with its title and a poster whose address is built by
 * HttpSender.getUrl, and passes taps to the listener held by BaseAdapter. The row's tag is reset
 * to the holder's current position when it is tapped, so the listener can index the list even
 * after rows have moved.
 */
package com.fendavio.vck.app.lishi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.response.HistoryListBean;
import com.fendavio.vck.utils.ImageLoader;
import com.fendavio.vck.view.BaseAdapter;

/**
 * Rows of the watch history (poster and title). A tap calls the listener with the row, whose tag
 * is the Integer position of the record.
 */
public class LishiAdapter extends BaseAdapter<LishiAdapter.Holder, HistoryListBean.History> {

    public LishiAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getViewRes(int viewType) {
        return R.layout.item_lishi;
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        HistoryListBean.History item = mList.get(position);
        ImageLoader.load(mContext, HttpSender.getUrl(item.getPoster()), holder.poster);
        holder.title.setText(item.getTitle());
        // Set at bind time for code that reads the tag before any tap; the click handler
        // overwrites it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position may have moved since binding.
                v.setTag(holder.getAdapterPosition());
                // A removed row reports NO_POSITION, so its tag becomes -1 and the listener is
                // skipped. For example, a row bound at 3, after item 0 is removed, is tagged 2
                // when tapped.
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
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
            poster = (ImageView) itemView.findViewById(R.id.lishi_poster);
            title = (TextView) itemView.findViewById(R.id.lishi_title);
        }
    }
}
