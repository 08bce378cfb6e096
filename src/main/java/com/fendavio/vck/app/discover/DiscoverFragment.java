/*
 * Builds the discover tab: a grid of image tiles is sized so two fit per row, then each tapped
 * tile leads somewhere. The tile width comes from the screen width minus a fixed margin, halved.
 * The same width and ratio go to every tile so the rows line up. Clicks open the exam home screen,
 * a short toast, or an in-app web page, each through the UI helpers and this fragment's host
 * activity.
 */
package com.fendavio.vck.app.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.exam.ExamHomeActivity;
import com.fendavio.vck.base.BaseFragment2;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.webview.WebActivity;

import org.torbevo.core.Lang;

public class DiscoverFragment extends BaseFragment2 {

    @BindView(R.id.iv_knowledge) View iv_knowledge;
    @BindView(R.id.iv_audio) View iv_audio;

    /**
     * The argument bundle is empty; it is attached so the fragment has arguments when the system
     * recreates it.
     */
    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_discover;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // two tiles per row, each kept at a 4:3 ratio
        int w = (Lang.screenWidth() - Lang.dip2px(60)) / 2;
        int sw = 4, sh = 3;
        // The same w, sw and sh go to every tile, so a change here changes the whole grid.
        Lang.ensureSizeRatioAccordingToRealWidth(iv_knowledge, sw, sh, w);
        Lang.ensureSizeRatioAccordingToRealWidth(iv_audio, sw, sh, w);

        Lang.ensureSizeRatioAccordingToRealWidth(findViewById(R.id.iv_3), sw, sh, w);
        Lang.ensureSizeRatioAccordingToRealWidth(findViewById(R.id.iv_4), sw, sh, w);
        Lang.ensureSizeRatioAccordingToRealWidth(findViewById(R.id.iv_5), sw, sh, w);
        Lang.ensureSizeRatioAccordingToRealWidth(findViewById(R.id.iv_6), sw, sh, w);

        UI.setOnClick(iv_knowledge, new OnClick() {
            @Override
            public void onClick(View v) {
                // getActivity() is the host activity used to start the exam home screen; it is
                // read at click time, not when the listener is made.
                UI.startActivity(getActivity(), ExamHomeActivity.class);
            }
        });

        UI.setOnClick(iv_audio, new OnClick() {
            @Override
            public void onClick(View v) {
                Toaster.toastShort("敬请期待。。。");
            }
        });

        UI.setOnClick(findViewById(R.id.iv_3), new OnClick() {
            @Override
            public void onClick(View v) {
                // Each web tile passes a fixed address to WebActivity, so changing a destination
                // means editing the string here.
                WebActivity.start(getActivity(), "http://android.exam-portal.example/s/");
            }
        });
        UI.setOnClick(findViewById(R.id.iv_4), new OnClick() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), "http://android.exam-portal.example/zt/");
            }
        });
        UI.setOnClick(findViewById(R.id.iv_5), new OnClick() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), "http://android.exam-portal.example/tk/");
            }
        });
    }
}
