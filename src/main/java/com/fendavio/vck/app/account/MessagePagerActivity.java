/*
 * Hosts the messages screen: a title bar whose back button finishes the activity and whose right
 * icon opens a two-option dialog, above a MessagePagerFragment placed in R.id.body. The first
 * option only marks messages read. The second also clears comment and system messages and then
 * asks the fragment to reload its visible tab. The fragment is created on a fresh launch and
 * looked up by class after recreation, so mFragment is set on both paths.
 */
package com.fendavio.vck.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.utils.QueryMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.view.widget.TitleBar;

public class MessagePagerActivity extends BaseActivity {
    /**
     * Builds a plain intent for this screen with no extras.
     */
    public static Intent getIntent(Context c){
        Intent i = new Intent(c, MessagePagerActivity.class);
        return i;
    }

    /**
     * Held so clearAllMessge can refresh the visible tab; onCreate2 assigns it on both of its
     * branches.
     */
    private MessagePagerFragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container_message;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "我的消息");
        // Button type 1 registered here is the value onRightButtonClicked checks before opening
        // the dialog.
        titleBar.rightButton(1, R.drawable.icons_comments).callback(new TitleBar.Callback() {
            @Override
            public void onLeftButtonClicked(View title_bar_left) {
                finish();
            }

            @Override
            public void onRightButtonClicked(int buttonType, View button) {
                if (buttonType == 1) {
                    showOperateChooseDialog(getActivity());
                }
            }
        });

        // The fragment is added only when there is no saved state; after recreation the restored
        // instance is found instead of a second one being added.
        if (savedInstanceState == null) {
            mFragment = MessagePagerFragment.newInstance();
            loadRootFragment(R.id.body, mFragment);
        } else {
            mFragment = findFragment(MessagePagerFragment.class);
        }
    }

    public void showOperateChooseDialog(Activity activity) {
        List<String> options = new ArrayList<>();
        options.add("全部已读");
        options.add("清空消息");
        ListDialog dialog = new ListDialog(activity, options, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String s, int position) {
                // Positions follow the order of the options list: 0 marks everything read and 1
                // clears all messages.
                if (position == 0) {
                    setAllRead();
                } else if (position == 1) {
                    clearAllMessge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks everything read, clears both message lists, and then refreshes only the tab currently
     * shown.
     */
    private void clearAllMessge() {
        QueryMessageUtils.setAllMessageRead();
        QueryMessageUtils.clearCommentMessage();
        QueryMessageUtils.clearSystemMessage();
        mFragment.refresh();
    }

    private void setAllRead() {
        QueryMessageUtils.setAllMessageRead();
    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean onCreate, boolean isVisibleToUser, @Nullable Bundle savedInstanceState) {

    }
}
