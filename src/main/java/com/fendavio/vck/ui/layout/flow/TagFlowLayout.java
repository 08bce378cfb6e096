/*
 * TagFlowLayout fills itself from a TagAdapter. setAdapter clears the old views and adds one view
 * per adapter item, which makes it the only way to refresh the tags. A tap on a tag goes to
 * whatever listener is set at that moment, so the listener can be set before or after the adapter.
 */
package com.fendavio.vck.ui.layout.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter. setAdapter builds every tag view at once; a tap on a
 * tag reports that view and its position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * The returned boolean is not read here.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // Old views go first, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Positions stay the adapter's indexes even when a null view is skipped, so a reported
            // position always matches getItem.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            // A view that already has a parent is not added here, but it still gets the click
            // listener below.
            if (tagView.getParent() == null) {
                addView(tagView);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }
}
