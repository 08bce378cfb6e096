/*
 * Builds a two-page pager of system and comment message lists with a MagicIndicator tab strip.
 * onCreate2 finds the ViewPager and calls requestTabs. requestTabs creates both list fragments and
 * binds them through ViewPagerWrapper on the child fragment manager, then handleIndicator connects
 * a CommonNavigator and TypeTabAdapter to the same pager. Page 0 is the system list and page 1 the
 * comment list, and refresh relies on that order to reach the visible one.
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
import com.fendavio.vck.view.home.TypeTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MessagePagerFragment extends BaseFragment2 {
    MagicIndicator indicator;
    ViewPager viewPager;
    ViewPagerWrapper viewPagerWrapper;

    public static MessagePagerFragment newInstance() {
        Bundle args = new Bundle();
        MessagePagerFragment fragment = new MessagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_star_pager;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        requestTabs();
    }

    /**
     * Creates new list fragments on each call and keeps them in fragSystem and fragComment, which
     * refresh later uses.
     */
    private void requestTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragSystem = MessageSystemListFragment.newInstance();
        fragComment = MessageCommentListFragment.newInstance();
        fragments.add(fragSystem);
        fragments.add(fragComment);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        viewPagerWrapper = ViewPagerWrapper.bind(getActivity(), getChildFragmentManager(), viewPager, fragments, new MyOnPageChangeListener());
        handleIndicator();
    }

    private MessageSystemListFragment fragSystem;
    private MessageCommentListFragment fragComment;
    private void handleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        TypeTabAdapter typeTabAdapter = new TypeTabAdapter();
        typeTabAdapter.setPager(viewPager);
        commonNavigator.setAdapter(typeTabAdapter);

        indicator = (MagicIndicator) findViewById(R.id.indicator);
        indicator.setNavigator(commonNavigator);

        // Links the indicator to the pager so the tab strip follows page scrolls and selections.
        ViewPagerHelper.bind(indicator, viewPager);
        // Tab titles are added in the same order as the fragments, so tab i labels page i.
        List<TabModel> tabs = new ArrayList<>();
        tabs.add(new TabModel("1", "系统消息"));
        tabs.add(new TabModel("2", "评论消息"));
        typeTabAdapter.setTabs(tabs);
        typeTabAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads only the page being shown; a current item other than 0 or 1 does nothing.
     */
    public void refresh() {
        if (viewPager.getCurrentItem() == 0) {
            fragSystem.refresh();
        } else if (viewPager.getCurrentItem() == 1) {
            fragComment.refresh();
        }
    }

    /**
     * Passed to ViewPagerWrapper; all three callbacks are empty, so page changes cause no work
     * here.
     */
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
