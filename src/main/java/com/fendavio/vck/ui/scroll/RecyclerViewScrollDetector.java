package com.fendavio.vck.ui.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports the scroll direction (dy past a small threshold) and, when the list settles, the first
 * and last visible positions.
 */
public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 4;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > THRESHOLD) {
            onScrollUp();
        } else if (dy < -THRESHOLD) {
            onScrollDown();
        }
        // A jump (scrollToPosition) moves the list without leaving the idle state: report it too.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisible(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        reportVisible(recyclerView);
    }

    private void reportVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        // A fully shown item wins (e.g. a snapped page); else the first partly visible one.
        int first = llm.findFirstCompletelyVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            first = llm.findFirstVisibleItemPosition();
        }
        int last = llm.findLastCompletelyVisibleItemPosition();
        if (last == RecyclerView.NO_POSITION) {
            last = llm.findLastVisibleItemPosition();
        }
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        onItemStateChanged(first, last, last - first + 1);
    }

    /**
     * Called when the list settles, with the visible range.
     */
    public void onItemStateChanged(int first, int last, int visibleCount) {
    }

    /** The content moves up (finger swipes up). */
    protected abstract void onScrollUp();

    /** The content moves down (finger swipes down). */
    protected abstract void onScrollDown();
}
