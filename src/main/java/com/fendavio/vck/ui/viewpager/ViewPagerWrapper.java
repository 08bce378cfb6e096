/*
 * Attaches a fixed fragment list to a ViewPager through an anonymous FragmentPagerAdapter, and can
 * also register a page listener. The static bind method is the only way to create a wrapper.
 */
package com.fendavio.vck.ui.viewpager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a list of fragments (tab order) into a ViewPager and adds the page listener.
 */
public class ViewPagerWrapper {

    private final Activity mActivity;
    private final ViewPager mViewPager;
    private final List<Fragment> mFragments;

    private ViewPagerWrapper(Activity activity, ViewPager viewPager, List<Fragment> fragments) {
        mActivity = activity;
        mViewPager = viewPager;
        mFragments = fragments;
    }

    public static ViewPagerWrapper bind(Activity activity, FragmentManager fm, ViewPager viewPager,
                                        List<Fragment> fragments, ViewPager.OnPageChangeListener listener) {
        // A null list becomes an empty one, so the adapter reports zero pages instead of failing.
        // The adapter reads this same list object rather than a copy.
        final List<Fragment> list = fragments == null ? new ArrayList<Fragment>() : fragments;
        ViewPagerWrapper wrapper = new ViewPagerWrapper(activity, viewPager, list);
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        if (listener != null) {
            // Added rather than set, so any listeners already on the pager stay in place.
            viewPager.addOnPageChangeListener(listener);
        }
        return wrapper;
    }
}
