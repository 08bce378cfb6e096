/*
 * Hosts a paged set of video lists for one top-level category, with a tab indicator and a button
 * for adding a video. onCreate2 reads the category name and requests the category tree. On success
 * the tree is stored in TabsManager.types, the second-level tabs for the category are taken from
 * it, and one VideoListFragment per tab is placed in the view pager along with the indicator. The
 * create button offers a choice between recording and picking a video, and the chosen file is
 * opened in VideoEditActivity. Activity results are forwarded to videoUiWrapper, which is created
 * the first time it is needed.
 */
package com.fendavio.vck.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.http.callback.NetWorkUtils;
import com.fendavio.vck.App;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseFragment2;
import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.ui.anim.VisibilityAnimatorWrapper;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.viewpager.ViewPagerWrapper;
import com.fendavio.vck.utils.TabsManager;
import com.fendavio.vck.utils.VideoUiWrapper;
import com.fendavio.vck.view.home.TypeTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.torbevo.core.Lang;
import org.torbevo.imagepicker.ThumbModel;
import org.torbevo.log.Trace;

public class VideoPagerFragment extends BaseFragment2 {

    /**
     * Name of the top-level category, used to pick its secondary tabs from TabsManager.
     */
    private String tab;

    MagicIndicator indicator;
    ViewPager viewPager;
    ViewPagerWrapper viewPagerWrapper;

    VideoUiWrapper videoUiWrapper;


    public static VideoPagerFragment newInstance(String tab) {

        Bundle args = new Bundle();

        VideoPagerFragment fragment = new VideoPagerFragment();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_circle_pager;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Read back from the "tab" string that newInstance stored.
        tab = Lang.rstring(getArguments(), "tab");

        requestTabs();

        Trace.e("ddddddd", getContext().getClass().getSimpleName());
    }

    private void requestTabs(){
        new HomeMode().getTitleList(new ModeCallback<List<TabListModel>>() {
            @Override
            public void onSuccess(int code, List<TabListModel> data) {
                // The tree is stored before the isAdded check, so TabsManager keeps it even when
                // this screen is already gone.
                TabsManager.types = data;
                // A screen left before the answer came builds no pages.
                if (!isAdded()) return;
                List<TabModel> tabs = TabsManager.getSecondaryTypes(tab);
                handleTabs(tabs);
            }
            @Override
            public void onError(int code, String errorMsg) {
                // With no network the offline toast is shown, and otherwise the server's message
                // is shown.
                if(!NetWorkUtils.isConnected(App.app)){
                    Toaster.toastShort("主人，没网了...");
                } else {
                    Toaster.toastShort(errorMsg);
                }
            }
        });
    }

    private void handleTabs(List<TabModel> tabs){
        List<Fragment> fragments = new ArrayList<>();
        View iv_create = findViewById(R.id.iv_create);
        UI.setOnClick(iv_create, new OnClick() {
            @Override
            public void onClick(View v) {
                showVideoChooseDialog();
            }
        });
        // One wrapper around the create button is shared by all pages, so a downward scroll in any
        // list can show it.
        final VisibilityAnimatorWrapper visibilityAnimatorWrapper = new VisibilityAnimatorWrapper(getActivity(), iv_create);
        // With no tabs, neither the pager nor the indicator is set up, and the screen stays empty.
        if(!Lang.isEmpty(tabs)){
            for (TabModel tab : tabs) {
                VideoListFragment frag = VideoListFragment.newInstance(tab);
                frag.setCreateButtonController(visibilityAnimatorWrapper);
                fragments.add(frag);
            }
            // Child fragment manager, because the pages are nested inside this fragment.
            viewPagerWrapper = ViewPagerWrapper.bind(getActivity(), getChildFragmentManager(), viewPager, fragments, new MyOnPageChangeListener());

            handleIndicator(tabs);

        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void handleIndicator(List<TabModel> tabs){
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // A pivot of 0.25 places the selected tab a quarter of the way across the bar when it
        // scrolls.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        TypeTabAdapter adapter = new TypeTabAdapter();
        adapter.setPager(viewPager);
        commonNavigator.setAdapter(adapter);
        indicator = (MagicIndicator)findViewById(R.id.indicator);
        indicator.setNavigator(commonNavigator);
        // Binding ties the indicator to the pager so that page scrolling moves the highlighted
        // tab.
        ViewPagerHelper.bind(indicator, viewPager);

        // Tabs are spread evenly up to five; beyond that, adjust mode is turned off so the bar
        // scrolls. For example, six tabs give a scrolling bar.
        if(tabs.size() > 5){
            commonNavigator.setAdjustMode(false);
        }
        adapter.setTabs(tabs);
        adapter.notifyDataSetChanged();
    }

    private class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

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

    private void showVideoChooseDialog(){
        // Index 0 opens the recorder, and any other choice opens the picker.
        VideoUiWrapper.showVideoChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String text, int index) {
                // The wrapper has to exist before either action, so it is made here on first use.
                initVideoUi();
                if (index == 0) {
                    videoUiWrapper.openVideoRecorder();
                } else {
                    videoUiWrapper.openVideoPicker();
                }
            }
        });
    }

    private void initVideoUi() {
        // Created once and reused, so the same instance that started a record or pick also
        // receives its result.
        if (this.videoUiWrapper == null) {
            videoUiWrapper = VideoUiWrapper.from(getActivity(), new VideoUiWrapper.Callback() {
                @Override
                public void onSelected(List<ThumbModel> list) {
                    // Only the first selected item is used, and an empty selection opens nothing.
                    if(Lang.isNotEmpty(list)) {
                        list.get(0).getPath();
                        UI.startActivity(getActivity(), VideoEditActivity.getIntent(getActivity(), list.get(0)));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the wrapper exists, that is, after the user has made a
        // choice in the dialog.
        if(videoUiWrapper!=null)videoUiWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
