package com.fendavio.vck.view.looper_bar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the banner images of a LoopBarView.
 */
public class BarPageAdapter extends PagerAdapter {

    private final List<ImageView> mViews = new ArrayList<>();

    public BarPageAdapter() {
    }

    /** Copies the image views; call notifyDataSetChanged afterwards. */
    public void setData(List<ImageView> views) {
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
        ImageView view = mViews.get(position);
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
        // The list is refilled with new views on each load: old ones go away.
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
