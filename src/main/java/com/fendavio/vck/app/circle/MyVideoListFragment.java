/*
 * Shows the current user's published videos as a paged list and starts the flow for publishing a
 * new one. loadData requests a page through VideoRepo and hands the result to the base list
 * through onLoadOk or onLoadFail, with mPage as the only paging state. Publishing starts in
 * showVideoChooseDialog, reached from the activity's upload button or the empty-state view. It
 * builds a VideoUiWrapper once, opens the recorder or the picker, and the wrapper's callback, fed
 * by onActivityResult, opens VideoEditActivity with the first chosen video.
 */
package com.fendavio.vck.app.circle;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.MyVideoItemTemplate;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.MyVideoListWrapperModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.scroll.RecyclerViewScrollDetector;
import com.fendavio.vck.utils.VideoUiWrapper;
import com.fendavio.vck.view.MyVideoEmptyStatusView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.imagepicker.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.template.status.StatusProvider;
import org.torbevo.template.status.StatusUIManager;

public class MyVideoListFragment extends SimpleListFragment<VideoInfoModel> {

    VideoUiWrapper videoUiWrapper;
    /**
     * Page index sent to getMyVideos; loadData resets it on refresh, raises it on load-more and
     * lowers it again when a load-more fails.
     */
    private int mPage = 1;
    private VideoState videoState = new VideoState();

    public static MyVideoListFragment newInstance() {
        Bundle args = new Bundle();
        MyVideoListFragment fragment = new MyVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // Puts the list into its refreshing state as soon as the view exists.
        recyclerView.setRefreshing(true);

        recyclerView.addOnScrollListener(new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {

            }

            @Override
            protected void onScrollDown() {

            }

            @Override
            public void onItemStateChanged(int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
            }
        });
    }

    /**
     * A refresh sets the page to 0 and a load-more raises it before the request, so after a
     * success mPage is the page last shown. Example: refresh and two load-mores leave it at 2; a
     * third load-more sets it to 3, and if that fails it drops back to 2.
     */
    @Override
    protected void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 0;
        }
        VideoRepo.getMyVideos(mPage, new ModeCallback<MyVideoListWrapperModel>() {
            @Override
            public void onSuccess(int code, MyVideoListWrapperModel data) {
                onLoadOk(data.videos);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
                // A failed load-more ends without marking the list complete, and the next one asks
                // for the same page. A failed refresh passes null, which still ends the loading
                // state; the toast carries the server message.
                if (isLoadMore) {
                    mPage--;
                    onLoadFail(true, "server-error", null, code);
                } else {
                    onLoadOk(null);
                }
            }
        });
    }

    @Override
    protected List<AyoItemTemplate<VideoInfoModel>> getTemplate() {
        List<AyoItemTemplate<VideoInfoModel>> list = new ArrayList<>();
        // A single template renders every row, and tapping a row opens the video by its id.
        list.add(new MyVideoItemTemplate(getActivity(), new OnItemClickCallback<VideoInfoModel>() {
            @Override
            public void onItemClick(ViewGroup listableView, View itemView, int position, VideoInfoModel model) {
                UI.startVideo(getActivity(), model.id);
            }
        }));
        return list;
    }

    @Override
    protected void initStatusUI(StatusUIManager statusUIManager) {
        super.initStatusUI(statusUIManager);

        // The empty status gets its own view with an upload button, so a user with no videos can
        // start publishing from the empty list as well.
        statusUIManager.addStatusProvider("empty", new MyVideoEmptyStatusView(getActivity(), "empty", mXRecyclerView, new StatusProvider.OnStatusViewCreateCallback() {
            @Override
            public void onCreate(String status, View statusView) {
                UI.setOnClick(statusView.findViewById(R.id.tv_upload), new OnClick() {
                    @Override
                    public void onClick(View v) {
                        showVideoChooseDialog();
                    }
                });
            }
        }));
    }

    /**
     * Index 0 of the choice opens the recorder and any other index opens the picker; initVideoUi
     * runs first so the wrapper exists before either call.
     */
    public void showVideoChooseDialog() {
        VideoUiWrapper.showVideoChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String s, int index) {
                initVideoUi();
                if (index == 0) {
                    videoUiWrapper.openVideoRecorder();
                } else {
                    videoUiWrapper.openVideoPicker();
                }
            }
        });
    }

    /**
     * Built once and then reused, so the same instance that opened the recorder or picker receives
     * the results forwarded by onActivityResult.
     */
    private void initVideoUi() {
        if (videoUiWrapper == null) {
            videoUiWrapper = VideoUiWrapper.from(getActivity(), new VideoUiWrapper.Callback() {
                @Override
                public void onSelected(List<ThumbModel> list) {
                    // An empty selection is ignored; when several videos come back, only the first
                    // is taken to the edit screen.
                    if (Lang.isNotEmpty(list)) {
                        list.get(0).getPath();
                        UI.startActivity(getActivity(), VideoEditActivity.getIntent(getActivity(), list.get(0)));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any choice was made are not forwarded, since the wrapper does
        // not exist yet.
        if (videoUiWrapper != null) {
            videoUiWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 列表的播放状态：当前播放位置和是否全屏
     */
    private static class VideoState {
        public int currentPlayingPosition = -1;
        public boolean isFullScreenMode = false;
    }
}
