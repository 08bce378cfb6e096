/*
 * Lists recommended users in a paged list. It offers a follow action per row. Pages are fetched
 * through HomeMode and the users are handed to the base list via onLoadOk or onLoadFail. Each row
 * uses StarItemTemplate. The follow button calls the server straight away, while the operate
 * button first shows a two-option dialog. A successful follow refreshes the list from the first
 * page.
 */
package com.fendavio.vck.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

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

/**
 * 我的-关注
 *
 */
public class StarRecommendListFragment extends SimpleListFragment<StarUserModel> {

    public static StarRecommendListFragment newInstance() {
        Bundle args = new Bundle();
        StarRecommendListFragment fragment = new StarRecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Zero-based page index for getRecommedStars.
     */
    private int page = 0;

    @Override
    protected void onCreate2(View view, @Nullable Bundle bundle) {
        super.onCreate2(view, bundle);
        // Puts the list into the refreshing state as soon as the view is created.
        recyclerView.setRefreshing(true);
    }

    /**
     * A refresh resets the page to 0, and each load-more moves it forward by one before the
     * request is sent. For example, a refresh followed by two load-mores asks for pages 0, 0+1=1
     * and 2.
     */
    @Override
    protected void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 0;
        }
        new HomeMode().getRecommedStars(page, new ModeCallback<StarUserWrapperModel>() {
            @Override
            public void onSuccess(int code, StarUserWrapperModel data) {
                // Only the upers list of the wrapper reaches the base list.
                onLoadOk(data.upers);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The failure goes to the base list and is also shown as a toast.
                onLoadFail(false, "server-error", errorMsg, code);
                Toaster.toastShort(errorMsg);
            }
        });
    }

    @Override
    protected List<AyoItemTemplate<StarUserModel>> getTemplate() {
        List<AyoItemTemplate<StarUserModel>> list = new ArrayList<>();
        // There is one template for every row. The "more" control is turned off and the follow
        // button is turned on.
        list.add(new StarItemTemplate(getActivity(), new OnStarItemClickListener() {
            @Override
            public void onItemClick(int position, StarUserModel model, View view) {

            }

            @Override
            public void onOperateClick(int position, StarUserModel model, View view) {
                showStarDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String item, int position) {
                        // Index 0 is "关注", which follows the user. Index 1, "取消", just closes with
                        // no action.
                        if (position == 0) {
                            StarRecommendListFragment.this.star(model.id);
                        }
                    }
                });
            }

            @Override
            public void onStarClick(int position, StarUserModel model, View view) {
                // The follow button follows the user at once, without the confirmation dialog.
                StarRecommendListFragment.this.star(model.id);
            }
        }).setEnableMore(false).setEnableStar(true));
        return list;
    }

    /**
     * Shows a two-option "关注"/"取消" list dialog with an empty title and no extra cancel button. The
     * caller's callback receives the chosen index. It is static, so it needs only an Activity, not
     * this fragment.
     */
    public static void showStarDialog(Activity activity, ListDialog.OnItemSelectedCallback callback) {
        List<String> options = new ArrayList<>();
        options.add("关注");
        options.add("取消");
        ListDialog dialog = new ListDialog(activity, options, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    /**
     * Follows the given user. On success it toasts and calls refresh, which reloads from page 0.
     */
    private void star(String userId) {
        VideoRepo.star(userId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
                StarRecommendListFragment.this.refresh();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * The reverse of star. It unfollows, toasts "取消关注" and refreshes on success.
     */
    private void unstar(String userId) {
        VideoRepo.unstar(userId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("取消关注");
                StarRecommendListFragment.this.refresh();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }
}
