/*
 * Shows each recommendation as a card with its poster and title, and passes taps to a listener set
 * through setOnItemClick. The card's tag is its RecommendModel, so the listener reads the model
 * from the clicked view rather than looking it up by position.
 */
package com.fendavio.vck.app.player.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.RecommendModel;
import com.fendavio.vck.utils.ImageLoader;
import com.fendavio.vck.view.BaseAdapter;

/**
 * Horizontal cards of recommended videos (poster and title). A tap calls the item listener with
 * the card, whose tag is its RecommendModel.
 */
public class TuijianAdapter extends BaseAdapter<TuijianAdapter.Holder, RecommendModel> {

    private final Activity mActivity;

    public TuijianAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setOnItemClick(View.OnClickListener listener) {
        // Stores the listener in BaseAdapter's onClickListener, which each card reads when it is
        // tapped, so a new listener also works for cards that are already bound.
        setOnclick(listener);
    }

    @Override
    protected int getViewRes(int viewType) {
        return R.layout.item_tuijian;
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RecommendModel model = mList.get(position);
        // The poster is loaded with the activity kept in mActivity, the same one handed to
        // BaseAdapter.
        ImageLoader.load(mActivity, model.poster, holder.poster);
        holder.title.setText(model.title);
        holder.itemView.setTag(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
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
            poster = (ImageView) itemView.findViewById(R.id.tuijian_poster);
            title = (TextView) itemView.findViewById(R.id.tuijian_title);
        }
    }
}
