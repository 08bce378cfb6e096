/*
 * Shows one home category as a row of tabs over a pager of PageView lists, each holding a banner
 * and videos for its tab. initView wires the indicator to the pager, initData creates the
 * presenter and asks for titles, and setTitle builds one page per child tab of the category named
 * by getType and then loads one. getData sends two requests whose replies, setBarList and
 * setVideoList, fill the shared mVideoList and draw it into the current page. mCurrentPage, set on
 * page selection, decides which page gets replies and which is reloaded on refresh.
 */
package com.fendavio.vck.app.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.base.BaseFragment;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.GalleryModel;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.view.home.HomePageAdapter;
import com.fendavio.vck.view.home.PageView;
import com.fendavio.vck.view.home.TypeTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.torbevo.core.Lang;

/**
 * 首页 基类
 * <p>
 * 功能：显示主页标题栏下方的标题，和标题对应的视频列表,轮播图列表
 */
@Deprecated
public abstract class HomeBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HomeBaseProtocol.View, ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab)
    MagicIndicator tab;

    protected HomeBaseProtocol.Presenter mPresenter;
    protected HomePageAdapter mPageAdapter;
    protected BaseActivity mHomeActivity;
    //轮播图片和视频列表
    protected List<VideoInfoModel> mVideoList = new ArrayList<>();

    protected TypeTabAdapter typeTabAdapter;
    /**
     * Index of the page in view; banner and video replies are drawn into this page, and refresh
     * reloads it.
     */
    protected int mCurrentPage;
    CommonNavigator commonNavigator;

    /**
     * 获取类型，如 影音、文化
     */
    protected abstract String getType();

    @Override
    protected void initView(Bundle savedInstanceState) {

        mPageAdapter = new HomePageAdapter();
        pager.setAdapter(mPageAdapter);

        commonNavigator = new CommonNavigator(mActivity);
        // Keeps the selected tab about a quarter of the way across when the strip scrolls; adjust
        // mode starts on and setTitle turns it off for long tab lists.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        typeTabAdapter = new TypeTabAdapter();
        typeTabAdapter.setPager(pager);
        commonNavigator.setAdapter(typeTabAdapter);
        tab.setNavigator(commonNavigator);

        // Moves the tab highlight with the pager's swipes; the fragment also listens itself to
        // load pages and pause the banner.
        ViewPagerHelper.bind(tab, pager);
        pager.addOnPageChangeListener(this);

    }

    @Override
    protected void initData() {
        mPresenter = new HomeBasePresenter();
        // The view is set before getTitle because the title callback answers through setTitle or
        // loadError.
        mPresenter.setView(this);

        //获取标题
        mPresenter.getTitle();
    }

    @Override
    protected int getViewRes() {
        return R.layout.fragment_home_base;
    }

    @Override
    public void onRefresh() {
        // Every PageView has this fragment as its refresh listener, so pulling any page reloads
        // whichever page is current.
        getData(mCurrentPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be a BaseActivity; any other host throws ClassCastException here.
        mHomeActivity = (BaseActivity) context;
    }


    @Override
    public void loadError(String errorMsg) {
        Toaster.toastShort(errorMsg);
        // No page exists yet when the titles fail.
        PageView page = mPageAdapter.getPage(mCurrentPage);
        if (page != null) page.setRefreshing(false);
    }


    @Override
    public void onPageSelected(int position) {
        // Recorded before getData so the replies below are drawn into this page.
        mCurrentPage = position;
        PageView page = mPageAdapter.getPage(position);
        // A page loads only the first time it is shown; one that already has data just stops its
        // spinner.
        if (!page.hasData) {
            page.setRefreshing(true);
            getData(position);
        } else {
            page.setRefreshing(false);
        }
    }

    /**
     * Whether the first reply since the last getData has arrived: the first of the banner and
     * video replies clears mVideoList, the second appends.
     */
    boolean isClean = false;

    /**
     * Requests the banner and the video list for the tab at the given index. Both replies go into
     * the same list in either order; the presenter drops replies for a tab asked for before.
     */
    protected void getData(int position) {
        isClean = false;
        // Tab ids come from the tab adapter by position, so setTitle must have set the tabs before
        // any page loads.
        String id = typeTabAdapter.getCurrentTab(position).id;
        mPresenter.getBar(id);
        mPresenter.getVideoList(id, 10, 0);
    }


    @Override
    public void setTitle(List<TabListModel> typeList) {
        List<TabModel> list = null;
        //选出想要的列表
        for (TabListModel dataBean : typeList) {
            // With no category whose title matches getType, list stays null and no tabs or pages
            // are built.
            if (dataBean.title.equals(getType())) {
                list = dataBean.child;
                break;
            }

        }
        if (list != null) {

            // More than five tabs switch the strip to scrolling instead of sharing the width.
            if (list.size() > 5) {
                commonNavigator.setAdjustMode(false);
            }
            typeTabAdapter.setTabs(list);
            List<PageView> pagers = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Pages of the 影音 category get page type 1, every other category 0.
                int pageType = getType().equals("影音") ? 1 : 0;
                PageView pageView = new PageView(mActivity, list.get(i).title, pageType);
                pageView.setOnRefreshListener(this);
                pageView.setOnClick(this);
                pagers.add(pageView);
            }

            mPageAdapter.setData(pagers);


            typeTabAdapter.notifyDataSetChanged();
            mPageAdapter.notifyDataSetChanged();


            // Loads the page at the current index, 0 on first load, and then sets the index to 0,
            // the pager's first page.
            getData(mCurrentPage);
            mCurrentPage = 0;
        }


    }


    @Override
    public void setBarList(List<GalleryItemModel> barBean) {
        // Example: if the banner arrives first it clears the list and puts the gallery at index 0,
        // and ten videos then append behind it; if the videos arrive first they fill the cleared
        // list and the gallery is still inserted at index 0, so the banner leads in either order.
        if (!isClean) {
            mVideoList.clear();
        }
        isClean = true;

        // With no banner items the page is left as the video reply drew it.
        if (!Lang.isEmpty(barBean)) {
            GalleryModel galleryModel = new GalleryModel();
            //轮播图
            galleryModel.items = barBean;
            mVideoList.add(0, galleryModel);

            PageView page = mPageAdapter.getPage(mCurrentPage);
            page.setData(mVideoList);
            page.setRefreshing(false);

        }

    }

    @Override
    public void setVideoList(List<VideoInfoModel> videoList) {
        if (!isClean) {
            mVideoList.clear();
        }

        isClean = true;
        mVideoList.addAll(videoList);

        // Draws the whole shared list, including a banner that came first, and stops the spinner.
        PageView page = mPageAdapter.getPage(mCurrentPage);
        page.setData(mVideoList);
        page.setRefreshing(false);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pauses the banner while the user drags and resumes it when the pager is idle; settling
        // leaves it as it is.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                mPageAdapter.getPage(mCurrentPage).runBar(true);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING://手动拖动时
                mPageAdapter.getPage(mCurrentPage).runBar(false);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be a String, which goes to UI.startVideo; any other
        // tag type throws ClassCastException.
        String video = (String) v.getTag();
        UI.startVideo(getActivity(), video);
    }
}
