/*
 * Hosts the qualification-auth flow. On create it resets the shared page registry and registers
 * six page providers; the order they are added in becomes the order of the pager's pages. The
 * pager fragment is loaded only when there is no saved state, so a restored activity does not add
 * a second copy.
 */
package com.fendavio.vck.app.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.app.auth.provider.GraduateTimeProvider;
import com.fendavio.vck.app.auth.provider.LearningProvider;
import com.fendavio.vck.app.auth.provider.LevelProvider;
import com.fendavio.vck.app.auth.provider.LocationProvider;
import com.fendavio.vck.app.auth.provider.MajorProvider;
import com.fendavio.vck.app.auth.provider.RoleProvider;
import com.fendavio.vck.base.BaseActivity;

public class AuthPagerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_auth_pager;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        // The swipe-back gesture is turned off, so a swipe cannot close the flow partway through.
        getSwipeBackLayout().setEnableGesture(false);

        // AuthPageManager is a shared instance, so it is cleared first; otherwise recreating the
        // activity would add the providers a second time.
        AuthPageManager.getDefault().clear();

        AuthPageManager.getDefault().addPageProvider(new RoleProvider());
        AuthPageManager.getDefault().addPageProvider(new MajorProvider());
        AuthPageManager.getDefault().addPageProvider(new LearningProvider());
        AuthPageManager.getDefault().addPageProvider(new GraduateTimeProvider());
        AuthPageManager.getDefault().addPageProvider(new LevelProvider());
        AuthPageManager.getDefault().addPageProvider(new LocationProvider());

        if (savedInstanceState == null) {
            this.loadRootFragment(R.id.body, new AuthPagerFragment());
        }
    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean isVisiableToUser, boolean firstTimeVisible, @Nullable Bundle savedInstanceState) {

    }



}
