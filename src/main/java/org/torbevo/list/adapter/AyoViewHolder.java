package org.torbevo.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewHolder that finds the views of its row once and remembers them.
 */
public class AyoViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public AyoViewHolder(View itemView) {
        super(itemView);
    }

    public View root() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View v = mViews.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            if (v != null) {
                mViews.put(id, v);
            }
        }
        return (T) v;
    }

    public <T extends View> T id(int id) {
        return findViewById(id);
    }
}
