/*
 * Supplies the tab titles and the underline indicator for a magicindicator CommonNavigator from a
 * list of TabModel, and turns a tap on a title into a page switch on the attached ViewPager. Call
 * setTabs and setPager before the navigator builds its views: with no tabs getCount returns 0, and
 * with no pager taps do nothing. setTabs only swaps the list and does not notify the navigator
 * itself.
 */
package com.fendavio.vck.view.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.TabModel;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TypeTabAdapter extends CommonNavigatorAdapter implements View.OnClickListener{

    private List<TabModel> mTabs;

    private ViewPager mPager;

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs, so no title views are requested.
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        SimplePagerTitleView titleNav = new SimplePagerTitleView(context);
        titleNav.setNormalColor(context.getResources().getColor(R.color.textColor_black2));
        titleNav.setSelectedColor(context.getResources().getColor(R.color.hong));
        titleNav.setText(mTabs.get(i).title);
        titleNav.setTextSize(14.0f);
        // The position is stored as the tag so that onClick can read it back; the title at
        // position 2 switches to page 2.
        titleNav.setTag(i);
        titleNav.setOnClickListener(this);
        return titleNav;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // In MODE_EXACTLY the line keeps the fixed 14 dp width set below instead of following the
        // title width. dip2px turns dp into pixels, so 2 dp at density 3 gives 6 px.
        indicator.setMode(indicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 14));
        indicator.setYOffset(UIUtil.dip2px(context, 6));
        indicator.setRoundRadius(UIUtil.dip2px(context,1));
        // The two edges of the line follow different curves while swiping: the start accelerates
        // and the end decelerates with factor 2.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(context.getResources().getColor(R.color.hong));
        return indicator;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in getTitleView. Any other view registered with this
        // listener must carry an Integer tag, or the cast fails.
        int index = (int)v.getTag();
        if(mPager != null)
            mPager.setCurrentItem(index);
    }

    /**
     * No bounds check is made, so position must lie from 0 to getCount() minus 1.
     */
    public TabModel getCurrentTab(int position){
        return mTabs.get(position);
    }

    public void setTabs(List<TabModel> tabs) {
        mTabs = tabs;
    }

    public ViewPager getPager() {
        return mPager;
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }
}
