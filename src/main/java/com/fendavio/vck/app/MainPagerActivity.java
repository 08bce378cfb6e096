/*
 * Builds a four-page ViewPager screen whose pages, tab bar and title-bar setup all come from one
 * fixed array of PageProvider, indexed by page position. onCreate2 wires the adapter, builds one
 * tab view per provider and then applies the selection for the current page. Each later page
 * change reruns onPageChanged, which recolors the tabs and lets the selected provider set up the
 * shared title bar. While the activity is resumed, a main-thread Handler reruns the unread-message
 * refresh every 30 seconds.
 */
package com.fendavio.vck.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.main.ArtFragmentProvider;
import com.fendavio.vck.app.main.CircleFragmentProvider;
import com.fendavio.vck.app.main.DiscoverFragmentProvider;
import com.fendavio.vck.app.main.PersonalFragmentProvider;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.utils.QueryMessageUtils;

import org.torbevo.component.indicator.TypicalPageInfo;
import org.torbevo.core.Lang;
import org.torbevo.view.widget.TitleBar;

/**
 * 主界面：首页、圈子、发现、我的，底部标签切换，共用一个标题栏
 */
public class MainPagerActivity extends BaseActivity {

    /** Period of the unread-message poll while this screen is in front. */
    private static final long UNREAD_POLL_PERIOD_MS = 30 * 1000;

    /**
     * The order here is both the page order and the tab order; tabInfos, tabIcons and tabTitles
     * use the same indexes.
     */
    private final PageProvider[] providers = {
            new ArtFragmentProvider(),
            new CircleFragmentProvider(),
            new DiscoverFragmentProvider(),
            new PersonalFragmentProvider(),
    };

    private TitleBar titleBar;
    private ViewPager pager;
    private TypicalPageInfo[] tabInfos;
    private ImageView[] tabIcons;
    private TextView[] tabTitles;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so the refresh repeats until the callback is removed in
     * onPause or onDestroy2.
     */
    private final Runnable unreadPoll = new Runnable() {
        @Override
        public void run() {
            QueryMessageUtils.refreshUnreadMessage();
            handler.postDelayed(this, UNREAD_POLL_PERIOD_MS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_main_pager;
    }

    @Override
    protected boolean isBack() {
        return false;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        titleBar = id(R.id.title_bar);
        pager = id(R.id.pager);

        // FragmentPagerAdapter tags its fragments, so after a restore it finds them again instead
        // of asking for new ones.
        pager.setOffscreenPageLimit(providers.length - 1);
        // getItem receives the same index as the tab arrays, so page i always comes from
        // providers[i]; with the offscreen limit of length - 1, here 3, all four pages stay
        // created once built.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return providers[position].createFragment(MainPagerActivity.this);
            }

            @Override
            public int getCount() {
                return providers.length;
            }
        });

        // Must run before the first onPageChanged, which reads the tab arrays.
        buildTabs();

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        // onPageSelected does not fire for the page already shown, so the initial tab highlight
        // and title bar are set here by hand; after a restore, the current item may not be 0.
        onPageChanged(pager.getCurrentItem());
    }

    /**
     * One tab per provider: icon over title; a tap shows that page.
     */
    private void buildTabs() {
        // Any views the layout already holds are removed, so the bar has exactly one tab per
        // provider.
        LinearLayout tabs = id(R.id.ll_main_tabs);
        tabs.removeAllViews();
        tabInfos = new TypicalPageInfo[providers.length];
        tabIcons = new ImageView[providers.length];
        tabTitles = new TextView[providers.length];
        for (int i = 0; i < providers.length; i++) {
            TypicalPageInfo info = providers[i].createTabItemView(this);
            tabInfos[i] = info;

            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(this);
            tab.addView(icon, new LinearLayout.LayoutParams(Lang.dip2px(24), Lang.dip2px(24)));

            TextView title = new TextView(this);
            title.setTextSize(11);
            title.setGravity(Gravity.CENTER);
            // A null info leaves the tab with no title or icon, and onPageChanged skips its icon
            // as well.
            if (info != null) title.setText(info.title);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Lang.dip2px(2);
            tab.addView(title, lp);

            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without animation; the page change listener then updates the tabs and
                    // the title bar.
                    pager.setCurrentItem(position, false);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            tabIcons[i] = icon;
            tabTitles[i] = title;
        }
    }

    private void onPageChanged(int position) {
        for (int i = 0; i < providers.length; i++) {
            boolean selected = i == position;
            TypicalPageInfo info = tabInfos[i];
            if (info != null) {
                // Each icon swaps between its normal and selected drawable; the selected state is
                // set as well, so state-based drawables and colors can follow it.
                tabIcons[i].setImageResource(selected ? info.selectedIconRes : info.normalIconRes);
            }
            tabIcons[i].setSelected(selected);
            tabTitles[i].setSelected(selected);
            tabTitles[i].setTextColor(Lang.rcolor(selected ? R.color.hong : R.color.textColor_black2));
        }
        TypicalPageInfo info = tabInfos[position];
        if (info != null) {
            // A page without tab info keeps the previous title, and handleTitleBar runs
            // afterwards, so the provider can change what was just set.
            titleBar.title(info.title);
        }
        providers[position].handleTitleBar(this, titleBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polls at once and then every period while in front; onPause stops it.
        handler.removeCallbacks(unreadPoll);
        // The removal just above keeps a single chain running even if onResume comes again without
        // an onPause.
        handler.post(unreadPoll);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(unreadPoll);
    }

    @Override
    protected void onDestroy2() {
        // Also removed here, so no post is left pending once the activity is destroyed.
        handler.removeCallbacks(unreadPoll);
    }
}
