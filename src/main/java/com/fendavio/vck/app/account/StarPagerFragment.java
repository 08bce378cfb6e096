/*
 * Shows two swipeable pages, the user's followed list and random recommendations, with a tab
 * indicator above them. The two page fragments are bound to the ViewPager through ViewPagerWrapper
 * using the child fragment manager. A MagicIndicator is then linked to the same pager, so tabs and
 * pages stay in step. The tab list and the fragment list are built separately and matched only by
 * position, so their order must agree.
 */
package com.fendavio.vck.app.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.base.BaseFragment2;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.ui.viewpager.ViewPagerWrapper;
import com.fendavio.vck.utils.VideoUiWrapper;
import com.fendavio.vck.view.home.TypeTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 我的-关注
 *
 */
public class StarPagerFragment extends BaseFragment2 {

    public static StarPagerFragment newInstance() {
        Bundle args = new Bundle();
        StarPagerFragment fragment = new StarPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ViewPager viewPager;
    MagicIndicator indicator;
    ViewPagerWrapper viewPagerWrapper;
    VideoUiWrapper videoUiWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_star_pager;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        // The pager must be found before requestTabs runs, because both the wrapper and the tab
        // adapter are bound to it.
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        requestTabs();
    }

    /**
     * Builds the page list locally without any request. The order is fixed: index 0 is the
     * followed list and index 1 is recommendations.
     */
    private void requestTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StarMineListFragment.newInstance());//我的关注
        fragments.add(StarRecommendListFragment.newInstance());//随机推荐
        // The child fragment manager is used because the pages belong to this fragment, not to the
        // activity.
        viewPagerWrapper = ViewPagerWrapper.bind(getActivity(), getChildFragmentManager(), viewPager, fragments, new MyOnPageChangeListener());

        //indicator
        handleIndicator();
    }

    /**
     * Builds the tab strip for the pager. The adapter gets its tabs last, after the navigator is
     * attached, and is then told to rebuild.
     */
    private void handleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setScrollPivotX(0.25F);
        // Adjust mode spreads the tabs across the navigator's width rather than making them
        // scroll.
        commonNavigator.setAdjustMode(true);

        TypeTabAdapter typeTabAdapter = new TypeTabAdapter();
        typeTabAdapter.setPager(viewPager);
        commonNavigator.setAdapter(typeTabAdapter);

        indicator = (MagicIndicator) findViewById(R.id.indicator);
        indicator.setNavigator(commonNavigator);
        // This links the indicator to the pager, so page scrolls and selections move the tab
        // highlight.
        ViewPagerHelper.bind(indicator, viewPager);

        // Tab titles must be added in the same order as the fragments in requestTabs. For example,
        // tab 0 "我的关注" shows StarMineListFragment.
        List<TabModel> tabs = new ArrayList<>();
        tabs.add(new TabModel("1", "我的关注"));
        tabs.add(new TabModel("2", "随机推荐"));
        typeTabAdapter.setTabs(tabs);
        // The notify call is needed after setTabs so the navigator redraws with the two new
        // titles.
        typeTabAdapter.notifyDataSetChanged();
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
