/*
 * Hosts the score-history list fragment under a title bar. Callers build the launch intent with
 * one of the two factory methods. onCreate2 reads type, optional category id and title from the
 * extras and passes type and id to the fragment.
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

public class ExamScoreListActivity extends BaseActivity {
    private ExamScoreListFragment mFragment;

    /**
     * No "id" extra is added here, so onCreate2 reads it as "".
     */
    public static Intent getIntent(Context context, int type, String title) {
        Intent i = new Intent(context, ExamScoreListActivity.class);
        i.putExtra("type", type);
        i.putExtra("title", title);
        return i;
    }

    /**
     * Fixes type to 3 and adds the category id.
     */
    public static Intent getIntentForCategoty(Context context, String categoryId, String title){
        Intent i = new Intent(context, ExamScoreListActivity.class);
        i.putExtra("type", 3);
        i.putExtra("id", categoryId);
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
        // Defaults apply when extras are absent: the history title, an empty id and type 2.
        String title = Lang.rstring(getIntent(), "title", "查看历史得分");
        String id = Lang.rstring(getIntent(), "id", "");
        int type = Lang.rint(getIntent(), "type", 2);
        UI.handleTitleBar(this, titleBar, title);

        // The fragment is created only on a fresh start. After recreation the restored instance is
        // looked up instead, so a second copy is not added to R.id.body.
        if(savedInstanceState == null) {
            mFragment = ExamScoreListFragment.newInstance(type, id);
            loadRootFragment(R.id.body, mFragment);
        }else{
            mFragment = findFragment(ExamScoreListFragment.class);
        }
    }

    @Override
    protected void onPageVisibleChanged(boolean isVisible, boolean fromCreate, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy2() {

    }

}
