/*
 * Shows one tab's videos as a paged pull-to-refresh list, and handles item actions: opening the
 * uploader's video page, playing, collecting, sharing, or following the author. The tab arrives
 * through the fragment arguments set in newInstance and is read in onCreate2 before the base list
 * setup, since loadData uses its id and getTemplate its title. Loaded pages are handed to
 * onLoadOk, and failures to onLoadFail. A create-button controller shared by VideoPagerFragment is
 * shown again whenever this list scrolls down. QQ share results reach SocialCenter through
 * onActivityResult.
 */
package com.fendavio.vck.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.Const;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.account.UserVideoActivity;
import com.fendavio.vck.app.adapter.GalleryItemTemplate;
import com.fendavio.vck.app.adapter.VideoItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnVideoItemClickListener;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.ui.anim.VisibilityAnimatorWrapper;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.scroll.RecyclerViewScrollDetector;
import com.fendavio.vck.utils.QueryVideoUtils;
import com.fendavio.vck.view.SharePopupWindow;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.BaseShareCallback;
import org.torbevo.social.model.ShareArticle;

public class VideoListFragment extends SimpleListFragment<VideoInfoModel> {

    /**
     * The id picks which videos are requested, and the title goes to the gallery template.
     */
    private TabModel mTab;

    /**
     * Index of the page last asked for, -1 before any load. For example, a refresh, a load-more
     * and another load-more ask for pages 0, 1 and 2.
     */
    private int mPage = -1;
    /**
     * Set by VideoPagerFragment and shared with the sibling lists; it can still be null, hence the
     * checks in the scroll detector.
     */
    private VisibilityAnimatorWrapper createButtonController;

    public static VideoListFragment newInstance(TabModel tabModel) {

        Bundle args = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        // Kept in the arguments bundle so the tab is there again when the system re-creates the
        // fragment.
        args.putSerializable("tab", tabModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        // mTab is read before the base setup runs, because getTemplate and loadData both
        // dereference it.
        mTab = (TabModel) Lang.rserializable(getArguments(), "tab");

        super.onCreate2(view, savedInstanceState);

        RecyclerViewScrollDetector scrollDetector = new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {
                if(createButtonController != null){
                }
            }

            @Override
            protected void onScrollDown() {
                if(createButtonController != null){
                    // Scrolling down brings the shared create button back into view.
                    createButtonController.show();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollDetector);

        recyclerView.setRefreshing(true);
    }


    @Override
    protected void loadData(boolean isLoadMore) {
        // The page number changes before the request is sent. An error ends the loading state,
        // and a failed load-more steps mPage back, so the next one asks for the same page.
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 0;
        }
        // The request is keyed by the tab id and the page index just set, and a successful page
        // goes straight to the base list through onLoadOk.
        QueryVideoUtils.getVideoList(mTab.id, mPage, new ModeCallback<List<VideoInfoModel>>() {
            @Override
            public void onSuccess(int code, List<VideoInfoModel> data) {
                onLoadOk(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isLoadMore) {
                    mPage--;
                }
                // The base class gets the load mode, an error tag and the code so it can end the
                // loading state, while the server message is toasted separately.
                onLoadFail(isLoadMore, "server-error", null, code);
                Toaster.toastShort(errorMsg);
            }
        });

    }

    @Override
    protected List<AyoItemTemplate<VideoInfoModel>> getTemplate() {
        // The gallery template receives the tab title and a click callback with an empty body, and
        // video rows get the shared action listener below.
        List<AyoItemTemplate<VideoInfoModel>> list = new ArrayList<>();
        list.add(new GalleryItemTemplate(getActivity(), mTab.title, new OnItemClickCallback<VideoInfoModel>() {
            @Override
            public void onItemClick(ViewGroup listableView, View itemView, int position, VideoInfoModel vo) {
            }
        }));
        list.add(new VideoItemTemplate(getActivity(), onVideoItemClickListener));
        return list;
    }

    /**
     * Opening the uploader's page uses obj.user.id, while both the play button and a tap on the
     * row open the player with the video id.
     */
    private OnVideoItemClickListener onVideoItemClickListener = new OnVideoItemClickListener() {
        @Override
        public void onUserClick(int position, VideoInfoModel obj, View itemView) {
            UI.startActivity(getActivity(), UserVideoActivity.getIntent(getActivity(), obj.user.id));
        }

        @Override
        public void onPlayClick(int position, VideoInfoModel obj, View itemView) {
            UI.startVideo(getActivity(), obj.id);
        }

        @Override
        public void onItemClick(int position, VideoInfoModel vo, View itemView) {
            UI.startVideo(getActivity(), vo.id);
        }

        @Override
        public void onDownloadClick(int position, VideoInfoModel vo, View itemView) {

        }

        @Override
        public void onCollectClick(int position, VideoInfoModel model, View itemView) {
            collect(model.id, itemView);
        }

        @Override
        public void onCommentClick(int position, VideoInfoModel vo, View itemView) {

        }

        @Override
        public void onShareClick(final int position, final VideoInfoModel obj, View itemView) {
            // In the share sheet, item 4 follows the author instead of sharing, and items 0 to 3
            // pick a social platform.
            IOSDialog.showShareDialog(getActivity(), itemView, new SharePopupWindow.OnShareClickListener() {
                @Override
                public void onShareClicked(int posi, SharePopupWindow.ShareItemModel vo) {
                    if(posi == 4){
                        starAuthor(position, obj);
                    } else {
                        // map the share item position to the social platform id
                        int type = 0;
                        if(posi == 0){
                            type = SocialCenter.PLATFORM_WECHAT;
                        }else if(posi == 1){
                            type = SocialCenter.PLATFORM_WECHAT_MOMENTS;
                        }else if(posi == 2){
                            type = SocialCenter.PLATFORM_QQ;
                        }else if(posi == 3){
                            type = SocialCenter.PLATFORM_QZONE;
                        }

                        // The article comes entirely from Const.share constants, so every share
                        // sends the same fixed content whichever video was tapped.
                        ShareArticle shareArticle = new ShareArticle();
                        shareArticle.imageUrl = Const.share.shareImage;
                        shareArticle.title = Const.share.shearTitle;
                        shareArticle.desc = Const.share.shearContent;
                        shareArticle.redirectUrl = Const.share.downUrl;

                        // Each outcome, success, cancel or failure, only shows a short toast.
                        SocialCenter.getDefault().shareArticle(type, getActivity(), shareArticle, new BaseShareCallback() {
                            @Override
                            public void onSuccess() {
                                Toaster.toastShort("分享成功");
                            }

                            @Override
                            public void onCancel() {
                                Toaster.toastShort("分享取消");
                            }

                            @Override
                            public void onFail(@Nullable Exception error, String errormsg) {
                                Toaster.toastShort("分享失败");
                            }
                        });
                    }
                }
            });

        }
    };

    /**
     * After a successful collect, the row is updated in place without reloading the list: the
     * shown count is parsed, increased by one and written back, and the icon is marked selected.
     * For example, a count of "12" becomes "13".
     */
    private void collect(final String videoId, final View itemView) {
        VideoRepo.collect(videoId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("收藏成功");
                // Both views are looked up inside the row that was clicked, so only that row
                // changes.
                ImageView iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
                TextView tv_fav_count = (TextView) itemView.findViewById(R.id.tv_fav_count);
                int count = Lang.toInt(tv_fav_count.getText().toString());
                count++;
                tv_fav_count.setText(count+"");
                iv_collect.setSelected(true);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    private void starAuthor(int position, VideoInfoModel obj) {
        // Follows the video's uploader by user id, and the result is only toasted, with no change
        // to the list.
        VideoRepo.star(obj.user.id, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * Called by VideoPagerFragment while it builds the pages, so every list holds the same
     * controller.
     */
    public void setCreateButtonController(VisibilityAnimatorWrapper visibilityAnimatorWrapper) {
        this.createButtonController = visibilityAnimatorWrapper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing the result on lets SocialCenter finish a QQ share and fire the share callback.
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
    }
}
