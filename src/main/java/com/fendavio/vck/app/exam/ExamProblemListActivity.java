/*
 * Hosts an ExamProblemListFragment below a title bar. It takes the list type, the category id and
 * the title from an Intent built by one of its two factories. On a fresh start the fragment is
 * created and attached; after recreation the existing one is looked up instead.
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

import org.torbevo.core.Lang;
import org.torbevo.view.widget.TitleBar;

public class ExamProblemListActivity extends BaseActivity {
    private ExamProblemListFragment mFragment;

    /**
     * Builds an Intent for a list that is not a category, such as WRONG or FAV. No id is set, so
     * the activity falls back to an empty id.
     */
    public static Intent getIntent(Context c, int type, String title) {
        Intent i = new Intent(c, ExamProblemListActivity.class);
        i.putExtra("type", type);
        i.putExtra("title", title);
        return i;
    }

    /**
     * Always sets the CATEGARY type together with the category id and title.
     */
    public static Intent getIntentForCategoty(Context c, String id, String title) {
        Intent i = new Intent(c, ExamProblemListActivity.class);
        i.putExtra("type", ExamConst.PROBLEM_LIST_TYPE.CATEGARY);
        i.putExtra("id", id);
        i.putExtra("title", title);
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

        String title = Lang.rstring(getIntent(), "title", "习题列表");
        String id = Lang.rstring(getIntent(), "id", "");
        // A missing type falls back to FAV, and a missing title falls back to the default text
        // above.
        int type = Lang.rint(getIntent(), "type", ExamConst.PROBLEM_LIST_TYPE.FAV);
        UI.handleTitleBar(this, titleBar, title);

        // Skipping creation on restore keeps a second fragment from being stacked over the one the
        // system restores.
        if (savedInstanceState == null) {
            mFragment = ExamProblemListFragment.newInstance(type, id, title);
            loadRootFragment(R.id.body, mFragment);
        } else {
            mFragment = findFragment(ExamProblemListFragment.class);
        }
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFirstTimeVisible, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy2() {

    }
}
