/*
 * Shows the current user's published videos under a title bar and sends the bar's upload button to
 * the list fragment's video-choice dialog. On first creation it builds the fragment and loads it
 * into the body container; after recreation it finds the fragment restored with the activity
 * instead, so the click reaches the instance that is actually on screen.
 */
package com.fendavio.vck.app.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;

import org.torbevo.view.widget.TitleBar;

public class MyVideoListActivity extends BaseActivity {

    private MyVideoListFragment mFragment;

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, MyVideoListActivity.class);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container_with_title;
    }

    @Override
    protected void onPageVisibleChanged(boolean isVisible, boolean isActivity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "我的发布");

        // A saved state means the fragment came back with the activity, so it is looked up rather
        // than created a second time.
        if(savedInstanceState == null){
            mFragment = MyVideoListFragment.newInstance();
            loadRootFragment(R.id.body, mFragment);
        }else{
            mFragment = findFragment(MyVideoListFragment.class);
        }
        // Wired after mFragment is set on both branches, because the click handler calls straight
        // into it.
        UI.setOnClick(findViewById(R.id.tv_upload), new OnClick() {
            @Override
            public void onClick(View v) {
                mFragment.showVideoChooseDialog();
            }
        });

    }

    @Override
    protected void onDestroy2() {

    }
}
