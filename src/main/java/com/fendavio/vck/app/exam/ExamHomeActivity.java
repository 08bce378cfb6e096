/*
 * Hosts the exam home screen. It sets the title bar and puts an ExamHomeFragment in the body
 * container. The fragment is made only on a fresh start. After a restore the existing one is
 * looked up instead.
 */
package com.fendavio.vck.app.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;

import org.torbevo.view.widget.TitleBar;

public class ExamHomeActivity extends BaseActivity {
    private ExamHomeFragment mFragment;

    /**
     * The Intent carries no extras; it only names this activity.
     */
    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, ExamHomeActivity.class);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container_exam_home;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "文常斩");
        // When state is restored, the fragment manager has already brought back the fragment, so
        // loading a new one would put two on screen.
        if (savedInstanceState == null) {
            mFragment = ExamHomeFragment.newInstance();
            loadRootFragment(R.id.body, mFragment);
        } else {
            mFragment = findFragment(ExamHomeFragment.class);
        }
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFirstTimeVisible, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy2() {
    }
}
