package com.fendavio.vck.view.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the home category pages; each page is a PageView.
 */
public class HomePageAdapter extends PagerAdapter {

    private final List<PageView> mPages = new ArrayList<>();

    public HomePageAdapter() {
    }

    /** Replaces the pages; call notifyDataSetChanged afterwards. A null list clears them. */
    public void setData(List<PageView> pages) {
        mPages.clear();
        if (pages != null) {
            mPages.addAll(pages);
        }
    }

    /** The page at that index, or null when there is none. */
    public PageView getPage(int position) {
        if (position < 0 || position >= mPages.size()) {
            return null;
        }
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageView page = mPages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the tabs change, so stale ones must be dropped.
        int index = mPages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
