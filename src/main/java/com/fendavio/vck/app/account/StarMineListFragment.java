/*
 * Shows the users the current user follows, paged through HomeMode.getMyStars, and lets each row
 * be opened or unfollowed. loadData sends the page counter with the request and hands the returned
 * upers list to onLoadOk. A row's operate button opens showStarDialog, and its first option calls
 * unstar, which toasts and refreshes the list on success. Tapping a row opens UserVideoActivity
 * for that user's id.
 */
package com.fendavio.vck.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.StarItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnStarItemClickListener;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.StarUserModel;
import com.fendavio.vck.model.bean.StarUserWrapperModel;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;

public class StarMineListFragment extends SimpleListFragment<StarUserModel> {
    public static StarMineListFragment newInstance() {
        Bundle args = new Bundle();
        StarMineListFragment fragment = new StarMineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page index sent to getMyStars. A refresh resets it to 0 and each load-more adds one, so
     * after two load-mores the request asks for page 2.
     */
    private int page = 0;

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void loadData(boolean loadMore) {
        if (loadMore)
            page++;
        else page = 0;
        new HomeMode().getMyStars(page, new ModeCallback<StarUserWrapperModel>() {
            @Override
            public void onSuccess(int code, StarUserWrapperModel data) {
                // Only the upers list from the wrapper reaches the list.
                onLoadOk(data.upers);
            }

            @Override
            public void onError(int code, String errorMsg) {
                onLoadFail(false, "server-error", errorMsg, code);
                Toaster.toastShort(errorMsg);
            }
        });
    }

    @Override
    protected List<AyoItemTemplate<StarUserModel>> getTemplate() {
        List<AyoItemTemplate<StarUserModel>> list = new ArrayList<>();
        list.add(new StarItemTemplate(getActivity(), new OnStarItemClickListener() {
            @Override
            public void onOperateClick(int position, final StarUserModel model, View itemView) {
                // Inside onSelected, position is the dialog option index, not the row position.
                // Option 0 unfollows, and option 1 matches no branch, so it does nothing.
                showStarDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String item, int position) {
                        if (position == 0) {
                            unstar(model.id);
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position, StarUserModel model, View itemView) {
                // Opens the followed user's video screen, keyed by the row model's id.
                UI.startActivity(getActivity(), UserVideoActivity.getIntent(getActivity(), model.id));
            }

            @Override
            public void onStarClick(int position, StarUserModel model, View itemView) {

            }
        }));
        return list;
    }

    /**
     * Static, so it needs only an activity and a callback. The dialog's own cancel button is
     * disabled, so its second entry is the way to back out without unfollowing.
     */
    public static void showStarDialog(Activity activity, ListDialog.OnItemSelectedCallback callback) {
        List<String> options = new ArrayList<>();
        options.add("取消关注");
        options.add("取消");
        ListDialog dialog = new ListDialog(activity, options, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    /**
     * On success, toasts and refreshes the list so the new follow appears; on error, toasts the
     * server message.
     */
    private void star(String userId) {
        VideoRepo.star(userId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
                refresh();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * On success, toasts and refreshes the list so the unfollowed user drops out; on error, toasts
     * the server message.
     */
    private void unstar(String userId) {
        VideoRepo.unstar(userId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("取消关注");
                refresh();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }
}
