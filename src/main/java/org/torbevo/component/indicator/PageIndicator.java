package org.torbevo.component.indicator;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is selected (tabs, dots...).
 * {@link org.torbevo.component.pages.MasterPagerFragment} binds the one it is given to its pager.
 */
public interface PageIndicator {

    void bindViewPager(ViewPager viewPager);
}
