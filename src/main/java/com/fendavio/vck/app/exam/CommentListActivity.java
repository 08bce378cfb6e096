/*
 * Hosts a comment list for one target, picked by an integer type and a string id read from the
 * launching Intent. getIntent builds that Intent. onCreate2 reads it back, sets the title bar and
 * puts a CommentListFragment into the body container. On a fresh start it makes a new fragment.
 * After a restore it looks up the existing one, so two lists are not stacked.
 */
package com.fendavio.vck.app.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.Const;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;

import org.torbevo.core.Lang;
import org.torbevo.view.widget.TitleBar;

public class CommentListActivity extends BaseActivity {
    private CommentListFragment mFragment;

    /**
     * The extra keys "type" and "id" must match the ones read in onCreate2, or the fragment gets
     * defaults.
     */
    public static Intent getIntent(Context c, int type, String id) {
        Intent i = new Intent(c, CommentListActivity.class);
        i.putExtra("type", type);
        i.putExtra("id", id);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container_exam_home;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // With no "type" extra the list falls back to video comments.
        int type = Lang.rint(getIntent(), "type", Const.COMMENT_TYPE.VIDEO);
        String id = Lang.rstring(getIntent(), "id");

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "评论区");
        // A non-null savedInstanceState means the fragment manager already restored the fragment,
        // so loading another would add a duplicate.
        if (savedInstanceState == null) {
            mFragment = CommentListFragment.newInstance(type, id);
            loadRootFragment(R.id.body, mFragment);
        } else {
            mFragment = findFragment(CommentListFragment.class);
        }
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFirstTimeVisible, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy2() {
    }
}
