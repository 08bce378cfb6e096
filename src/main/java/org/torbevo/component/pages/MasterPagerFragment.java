package org.torbevo.component.pages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.PageIndicator;

/**
 * A fragment whose layout holds a ViewPager of child fragments. Its {@link #onCreate2} finds the
 * first ViewPager in the layout, fills it with {@link #createFragments()}, selects
 * {@link #getDefaultItemPosition()} and binds {@link #createPageIndicator()}; all of it is done
 * when a subclass continues after {@code super.onCreate2}.
 */
public abstract class MasterPagerFragment extends MasterFragment {

    private ViewPager mViewPager;
    private MasterFragment[] mFragments;

    protected abstract MasterFragment[] createFragments();

    protected int getDefaultItemPosition() {
        return 0;
    }

    /**
     * @return the indicator to bind to the pager, or null for none
     */
    protected PageIndicator createPageIndicator() {
        return null;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        mViewPager = findViewPager(contentView);
        if (mViewPager == null) {
            throw new IllegalStateException("the layout of " + getClass().getName() + " has no ViewPager");
        }
        if (mViewPager.getId() == View.NO_ID) {
            // FragmentPagerAdapter tags its pages with the pager's id
            mViewPager.setId(View.generateViewId());
        }
        mFragments = createFragments();
        if (mFragments == null) {
            mFragments = new MasterFragment[0];
        }
        mViewPager.setAdapter(new PagesAdapter(getChildFragmentManager(), mFragments));
        int position = getDefaultItemPosition();
        if (position >= 0 && position < mFragments.length) {
            mViewPager.setCurrentItem(position, false);
        }
        PageIndicator indicator = createPageIndicator();
        if (indicator != null) {
            indicator.bindViewPager(mViewPager);
        }
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static class PagesAdapter extends FragmentPagerAdapter {
        private final MasterFragment[] mPages;

        PagesAdapter(FragmentManager fm, MasterFragment[] pages) {
            super(fm);
            mPages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return mPages[position];
        }

        @Override
        public int getCount() {
            return mPages.length;
        }
    }
}
