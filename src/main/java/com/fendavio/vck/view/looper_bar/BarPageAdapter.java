package com.fendavio.vck.view.looper_bar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of views: the banner images of a LoopBarView (and the pages of the older home).
 */
public class BarPageAdapter<V extends View> extends PagerAdapter {

    protected final List<V> mViews = new ArrayList<>();

    public BarPageAdapter() {
    }

    /** Copies the views; call notifyDataSetChanged afterwards. A null list clears them. */
    public void setData(List<? extends V> views) {
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The list is refilled with new views on each load (or new tabs): old ones go away.
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
