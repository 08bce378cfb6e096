/*
 * Launch screen that waits one second, then sends the user to the guide, login, phone auth or main
 * pager screen and closes with a fade. onCreate2 sets up the window and schedules jump, jump picks
 * the target from first-run and UserCenter login state, and finish adds the fade.
 */
package com.fendavio.vck.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.App;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.UserModel;

import org.torbevo.UserCenter;
import org.torbevo.thread.Task;
import org.torbevo.thread.ThreadManager;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        UI.renderSystemBarTranslucent(this);
        // Swipe-back is turned off so the user cannot swipe the splash away before routing
        // happens.
        getSwipeBackLayout().setEnableGesture(false);

        // jump runs on the UI thread 1000 ms after this point.
        ThreadManager.getDefault().runOnUiThread(this, new Task(this) {
            @Override
            public Object run() {
                jump();
                return null;
            }
        }, 1000);

        test();

    }

    /**
     * First-run state wins over login state, and a logged-in guest goes to phone auth rather than
     * the main pager.
     */
    private void jump() {
        if(GuideActivity.isFirstTime()){
            GuideActivity.start(this);
        } else {
            if (!UserCenter.getDefault().isLogin()) {
                startActivity(LoginActivity.class);
            } else {
                UserModel user = UserCenter.getDefault().getCurrentUser(UserModel.class);
                if(user.isGuest()){
                    startActivity(PhoneAuthActivity.class);
                } else{
                    startActivity(MainPagerActivity.class);
                }
            }
        }

        // The splash finishes after starting any target, so pressing back does not return to it.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }





    private void test() {
        if(!App.DEBUG) return;
    }
}
