package org.torbevo.list.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a whole row.
 *
 * @param <T> the row's bean
 */
public interface OnItemClickCallback<T> {

    /**
     * @param listableView the list the row belongs to, or null when unknown
     * @param itemView     the row's root view
     * @param position     the data position (list headers are not counted)
     * @param bean         the row's bean
     */
    void onItemClick(ViewGroup listableView, View itemView, int position, T bean);
}
