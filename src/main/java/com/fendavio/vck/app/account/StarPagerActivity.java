/*
 * Hosts the "关注" (following) screen. It sets up the title bar and puts a StarPagerFragment into
 * the body container. A new fragment is created only on a fresh start. After recreation, the
 * existing fragment is found again instead.
 */
package com.fendavio.vck.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;

import org.torbevo.view.widget.TitleBar;

/**
 * 我的-关注
 *
 */
public class StarPagerActivity extends BaseActivity {

    private StarPagerFragment mFragment;

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, StarPagerActivity.class);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container_star;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "关注");

        // Android restores added fragments from the saved state, so a new fragment is loaded only
        // when there is no saved state. After recreation the restored one is looked up, so a
        // second copy is not stacked in R.id.body.
        if (savedInstanceState == null) {
            mFragment = StarPagerFragment.newInstance();
            loadRootFragment(R.id.body, mFragment);
        } else {
            mFragment = findFragment(StarPagerFragment.class);
        }

    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFirstTimeVisible, @Nullable Bundle savedInstanceState) {

    }
}
