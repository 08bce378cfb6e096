package com.fendavio.vck.ui.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoSoloAdapter;

/**
 * Chained set-up of a RecyclerView: layout manager, row/column gaps and a single-template
 * AyoSoloAdapter. The calls may come in any order. from() returns the raw type so that callers
 * can chain a template of any item type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerViewWrapper<T> {

    private final Activity mActivity;
    private final RecyclerView mRecyclerView;
    private AyoSoloAdapter mAdapter;
    private int mVerticalGap = 0;
    private int mHorizontalGap = 0;

    private RecyclerViewWrapper(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
    }

    public static RecyclerViewWrapper from(Activity activity, RecyclerView recyclerView) {
        return new RecyclerViewWrapper(activity, recyclerView);
    }

    public static LinearLayoutManager newLinearVertical(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static LinearLayoutManager newLinearHorizontal(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public static GridLayoutManager newGridVertical(Context context, int span) {
        return new GridLayoutManager(context, span, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Builds an AyoSoloAdapter over this one template and sets it on the list.
     */
    public RecyclerViewWrapper<T> adapter(AyoItemTemplate template) {
        List templates = new ArrayList();
        templates.add(template);
        mAdapter = new AyoSoloAdapter(mActivity, templates);
        mRecyclerView.setAdapter(mAdapter);
        return this;
    }

    public RecyclerViewWrapper<T> layout(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * Gap between rows, in px.
     */
    public RecyclerViewWrapper<T> dividerVertical(int px) {
        mVerticalGap = px;
        applyDivider();
        return this;
    }

    /**
     * Gap between columns, in px.
     */
    public RecyclerViewWrapper<T> dividerHorizontal(int px) {
        mHorizontalGap = px;
        applyDivider();
        return this;
    }

    public RecyclerViewWrapper<T> notifyDataSetChanged(List list) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged(list);
        }
        return this;
    }

    /**
     * Replaces a gap decoration set earlier on the same list (by this or another wrapper) instead
     * of stacking a second one.
     */
    private void applyDivider() {
        for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (mRecyclerView.getItemDecorationAt(i) instanceof GapDecoration) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        mRecyclerView.addItemDecoration(new GapDecoration(mVerticalGap, mHorizontalGap));
    }

    /**
     * Space between rows (vertical gap) and between columns (horizontal gap); none at the outer
     * edges.
     */
    private static class GapDecoration extends RecyclerView.ItemDecoration {
        private final int vGap;
        private final int hGap;

        GapDecoration(int vGap, int hGap) {
            this.vGap = vGap;
            this.hGap = hGap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;
                int spanCount = glm.getSpanCount();
                GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                int spanIndex = lookup.getSpanIndex(position, spanCount);
                int spanSize = lookup.getSpanSize(position);
                int group = lookup.getSpanGroupIndex(position, spanCount);
                if (glm.getOrientation() == GridLayoutManager.VERTICAL) {
                    // Columns share the horizontal gaps evenly so every cell keeps the same width.
                    outRect.left = spanIndex * hGap / spanCount;
                    outRect.right = hGap - (spanIndex + spanSize) * hGap / spanCount;
                    if (group > 0) {
                        outRect.top = vGap;
                    }
                } else {
                    outRect.top = spanIndex * vGap / spanCount;
                    outRect.bottom = vGap - (spanIndex + spanSize) * vGap / spanCount;
                    if (group > 0) {
                        outRect.left = hGap;
                    }
                }
            } else if (lm instanceof LinearLayoutManager) {
                if (position > 0) {
                    if (((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL) {
                        outRect.top = vGap;
                    } else {
                        outRect.left = hGap;
                    }
                }
            }
        }
    }
}
