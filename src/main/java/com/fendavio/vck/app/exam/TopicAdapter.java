/*
 * Shows the exam problems as a grid or list of numbered cells. Each cell's background shows
 * whether the problem is the current one, answered right, answered wrong or not yet answered, and
 * a tap is passed to an OnTopicClickListener. The list is swapped in by reference through
 * notifyDataSetChanged(list), and every bind reads the flags from those shared model objects.
 */
package com.fendavio.vck.app.exam;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;

import java.util.List;

import org.torbevo.core.Lang;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder>{

    private final LayoutInflater inflater;
    private Context mContext;
    private List<ExamProblemModel> data;
    private OnTopicClickListener listener;

    /**
     * Keeps the caller's list rather than a copy and then redraws every cell, so later flag
     * changes on the models appear on the next refresh.
     */
    public void notifyDataSetChanged(final List<ExamProblemModel> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public TopicAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, final int position) {
        // Numbers are one-based, so position 0 shows "1".
        holder.tv_id.setText((position+1)+"");
        // Colour and background are reset first because holders are reused and may still carry
        // another problem's look.
        holder.tv_id.setTextColor(Color.parseColor("#b3afaf"));
        holder.tv_id.setBackgroundResource(R.drawable.bg_topic_normal);

        ExamProblemModel bean = data.get(position);
        // The current problem always gets the current background, even if it is already answered.
        if(bean.isCurrentShow){
            holder.tv_id.setBackgroundResource(R.drawable.bg_topic_current);
        }else {
            if (bean.isDone) {
                if (bean.isRight) {
                    holder.tv_id.setBackgroundResource(R.drawable.bg_topic_done_right);
                } else {
                    holder.tv_id.setBackgroundResource(R.drawable.bg_topic_done_wrong);
                }
            } else {
                holder.tv_id.setBackgroundResource(R.drawable.bg_topic_normal);
            }
        }

        // The position is captured when the cell is bound, and a listener must have been set
        // before any tap, since it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder, position);
            }
        });
    }

    public void setOnTopicClickListener(OnTopicClickListener listener){
        this.listener = listener;
    }

    public static interface OnTopicClickListener{
        public void onClick(TopicViewHolder holder, int position);
    }

    @Override
    public int getItemCount() {
        // Lang counts the list handed to notifyDataSetChanged.
        return Lang.count(data);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_id;
        public TopicViewHolder(View itemView) {
            super(itemView);
            // The number label is looked up once per holder and reused on every bind.
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
        }
    }
}
