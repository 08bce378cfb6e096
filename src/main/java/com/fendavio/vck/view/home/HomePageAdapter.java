package com.fendavio.vck.view.home;

import com.fendavio.vck.view.looper_bar.BarPageAdapter;

/**
 * Pager over the home category pages; each page is a PageView.
 */
public class HomePageAdapter extends BarPageAdapter<PageView> {

    /** The page at that index, or null when there is none. */
    public PageView getPage(int position) {
        if (position < 0 || position >= mViews.size()) {
            return null;
        }
        return mViews.get(position);
    }
}
