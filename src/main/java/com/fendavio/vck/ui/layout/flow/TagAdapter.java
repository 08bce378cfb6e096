/*
 * Adapts a list to tag views for TagFlowLayout, which reads the count and items once and asks
 * getView for each. A null list becomes an empty one. Any other list is kept as given, not copied.
 */
package com.fendavio.vck.ui.layout.flow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout, one per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> mData;

    public TagAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
