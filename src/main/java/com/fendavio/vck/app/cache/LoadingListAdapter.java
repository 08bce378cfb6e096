/*
 * Shows each row from its task's live counters when a task exists, and otherwise from the stored
 * sizes. A progress event from a task causes a partial rebind carrying the "progress" payload, and
 * tapping the state text pauses or resumes the download through LocalVideoManager. mRegistered
 * decides whether rows given by setData get progress listeners. setData, unregist and deleData
 * remove those listeners, so a task stops calling rows it no longer belongs to.
 */
package com.fendavio.vck.app.cache;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.db.VideoCacheDao;
import com.fendavio.vck.utils.FileUtil;
import com.fendavio.vck.view.BaseAdapter;

import java.util.List;

/**
 * Rows of the downloads still running: name, progress bar, bytes done / total and a
 * pause / continue switch. regist() attaches a progress listener to each row's task (the rows
 * then follow the download live), unregist() detaches them. Like BaseAdapter.setData, setData does
 * not notify: the caller does.
 */
public class LoadingListAdapter extends BaseAdapter<LoadingListAdapter.Holder, VideoCacheDao> {

    /**
     * True between regist and unregist; setData reads it to decide whether new rows are followed.
     */
    private boolean mRegistered = false;

    public LoadingListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getViewRes(int viewType) {
        return R.layout.item_loading;
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder(view);
    }

    /** Replaces the rows and attaches listeners while registered (no notify). */
    @Override
    public void setData(List<? extends VideoCacheDao> list) {
        // A null list changes nothing: the old rows and their listeners stay.
        if (list == null) return;
        // The old rows are detached before the list is replaced, so their tasks stop notifying
        // positions in the new list.
        detachAll();
        super.setData(list);
        if (mRegistered) {
            attachAll();
        }
    }

    /** Starts following the progress of every row. */
    public void regist() {
        mRegistered = true;
        attachAll();
        // A full refresh shows progress that was made while no listeners were attached.
        notifyDataSetChanged();
    }

    /** Stops following progress (the downloads go on). */
    public void unregist() {
        mRegistered = false;
        detachAll();
    }

    @Override
    public void deleData(VideoCacheDao data) {
        if (data != null && data.task != null) {
            // The removed row's task is detached first, so it no longer refers to this adapter.
            data.task.setProListner(null);
        }
        super.deleData(data);
    }

    private void attachAll() {
        for (final VideoCacheDao item : mList) {
            if (item.task != null) {
                item.task.setProListner(new Task.ProgressListener() {
                    @Override
                    public void onUpdataProgress(int current, int max) {
                        // The index is looked up on each update, not captured, because rows can be
                        // deleted or replaced; a row that is gone gives -1 and is skipped.
                        int index = mList.indexOf(item);
                        if (index >= 0) {
                            // The "progress" payload sends this rebind to the partial path, which
                            // leaves the name and the click listener untouched.
                            notifyItemChanged(index, "progress");
                        }
                    }
                });
            }
        }
    }

    private void detachAll() {
        for (VideoCacheDao item : mList) {
            if (item.task != null) {
                item.task.setProListner(null);
            }
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoCacheDao item = mList.get(position);
        holder.name.setText(item.getName());
        bindProgress(holder, item);
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no task ignores taps.
                if (item.task == null) return;
                if (item.task.isPause()) {
                    LocalVideoManager.getInstance().contiDown(item);
                } else {
                    LocalVideoManager.getInstance().puasDown(item);
                }
                int index = mList.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // With no payload, the row is bound in full.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindProgress(holder, mList.get(position));
        }
    }

    private void bindProgress(Holder holder, VideoCacheDao item) {
        Task task = item.task;
        // The task's counters are the live values, and the stored sizes are used only when there
        // is no task.
        long current = task != null ? task.currentLen : item.getCurrentSize();
        long max = task != null ? task.maxLen : item.getMaxSize();
        if (max > 0) {
            holder.progress.setIndeterminate(false);
            // Computed in long, so 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 =
            // 35. The result is capped at 100 if current ever exceeds max.
            holder.progress.setProgress((int) Math.min(100, current * 100 / max));
            holder.size.setText(FileUtil.formatSize(current) + "/" + FileUtil.formatSize(max));
        } else {
            holder.progress.setProgress(0);
            holder.size.setText(current > 0 ? FileUtil.formatSize(current) : "等待中...");
        }
        // A null stored flag counts as not paused.
        boolean paused = task != null ? task.isPause() : Boolean.TRUE.equals(item.getIsPause());
        holder.state.setText(paused ? "继续" : "暂停");
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ProgressBar progress;
        final TextView size;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.loading_name);
            progress = (ProgressBar) itemView.findViewById(R.id.loading_progress);
            size = (TextView) itemView.findViewById(R.id.loading_size);
            state = (TextView) itemView.findViewById(R.id.loading_state);
        }
    }
}
