/*
 * Shows another user's profile: a header with avatar, name, description and counts, a horizontal
 * list of courses, a vertical list of published videos, and a follow toggle. onCreate2 reads the
 * user id from the launching intent and starts three requests that do not depend on each other, so
 * their callbacks can arrive in any order. The user-info result is kept in the userInfo field. The
 * follow button, the count line and the share dialog's follow entry all read and update that
 * field. Both lists share one item listener: tapping an item or its play control opens the video,
 * share opens a dialog, and collect bumps the count shown in that item.
 */
package com.fendavio.vck.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fendavio.vck.Const;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.VideoItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnVideoItemClickListener;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.MyVideoListWrapperModel;
import com.fendavio.vck.model.bean.OtherUserInfo;
import com.fendavio.vck.model.bean.OtherUserInfoWrapper;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.utils.ImageLoader;
import com.fendavio.vck.view.SharePopupWindow;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.ItemBean;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.BaseShareCallback;
import org.torbevo.social.model.ShareArticle;

public class UserVideoActivity extends BaseActivity {
    /**
     * Passed as the page index to both list requests; nothing in this class changes it from 0.
     */
    private int page = 0;
    private String mUserId;
    /**
     * Null until the user-info request succeeds and onLoadUserOk stores it; star/unstar mutate
     * this same object in place.
     */
    OtherUserInfo userInfo;

    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_title)
    TextView tv_user_title;

    @BindView(R.id.tv_info)
    TextView tv_info;

    @BindView(R.id.btn_send_msg)
    TextView btn_send_msg;

    @BindView(R.id.btn_star)
    TextView btn_star;

    /**
     * The extra key "user_id" must match the key onCreate2 reads back with Lang.rstring.
     */
    public static Intent getIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserVideoActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_user_video;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to "", and that value is what all three requests below
        // receive.
        mUserId = Lang.rstring(intent, "user_id", "");

        // The error branch does nothing, so on failure the header keeps its layout contents and
        // btn_star never gets a click handler, since that is wired only in onLoadUserOk.
        VideoRepo.getOtherUserInfo(mUserId, new ModeCallback<OtherUserInfoWrapper>() {
            @Override
            public void onSuccess(int code, OtherUserInfoWrapper data) {
                onLoadUserOk(data.user);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });

        // A non-empty course list is converted with UI.upgrade and rendered; an empty result or an
        // error hides both the list and its title, and this error is not toasted.
        VideoRepo.getUserCourses(mUserId, page, new ModeCallback<MyVideoListWrapperModel>() {
            @Override
            public void onSuccess(int code, MyVideoListWrapperModel data) {
                if (Lang.isNotEmpty(data.videos)) {
                    List<ItemBean> list = UI.upgrade(data.videos);
                    renderCourseData(list);
                }else{
                    hideCourse();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                hideCourse();
            }
        });

        // Same shape as the course request, but errors are toasted before the published section is
        // hidden.
        VideoRepo.getUserVideos(mUserId, page, new ModeCallback<MyVideoListWrapperModel>() {
            @Override
            public void onSuccess(int code, MyVideoListWrapperModel data) {
                if (Lang.isNotEmpty(data.videos)) {
                    List<ItemBean> list = UI.upgrade(data.videos);
                    renderPublishData(list);
                }else {
                    hidePublish();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);

                hidePublish();
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    /**
     * The field is assigned first because refreshCount and refreshStarUI read this.userInfo rather
     * than the parameter. The click closure below captures the parameter, which is the same
     * object, so star/unstar updates are visible to it.
     */
    private void onLoadUserOk(final OtherUserInfo userInfo) {
        this.userInfo = userInfo;

        ImageLoader.load(this, userInfo.avatar, iv_user_head);

        tv_user_name.setText(userInfo.name);
        tv_user_title.setText(userInfo.desc);
        refreshCount();

        // The send-message button is hidden and its handler below is empty.
        btn_send_msg.setVisibility(View.GONE);

        refreshStarUI();
        // Follow or unfollow is chosen from isFollowed at click time, so repeated taps alternate
        // once each request succeeds.
        UI.setOnClick(btn_star, new OnClick() {
            @Override
            public void onClick(View v) {
                if (userInfo.isFollowed()) {
                    unstarAuthor();
                } else {
                    starAuthor();
                }
            }
        });

        UI.setOnClick(btn_send_msg, new OnClick() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void refreshCount(){
        // Built from the current counts, e.g. video_count 12 and fans_count 3 give "视频：12
        // 粉丝：3"; called again after each follow change.
        tv_info.setText("视频：" + userInfo.video_count + "        粉丝：" + userInfo.fans_count);
    }

    /**
     * Published videos use a vertical layout with 10dp dividers, and setEnableUserInfo(false)
     * turns off the author part of each item.
     */
    private void renderPublishData(List<ItemBean> list) {
        RecyclerView recycler_view_publish = id(R.id.recycler_view_publish);
        RecyclerViewWrapper.from(this, recycler_view_publish)
                .layout(RecyclerViewWrapper.newLinearVertical(this))
                .dividerVertical(Lang.dip2px(10))
                .dividerHorizontal(Lang.dip2px(10))
                .adapter(new VideoItemTemplate(this, this.onVideoItemClickListener).setEnableUserInfo(false))
                .notifyDataSetChanged(list);
    }

    /**
     * Course items are laid out horizontally, and their template gets the shared click listener.
     */
    private void renderCourseData(List<ItemBean> list) {
        RecyclerView recycler_view_course = id(R.id.recycler_view_course);
        RecyclerViewWrapper.from(this, recycler_view_course)
                .layout(RecyclerViewWrapper.newLinearHorizontal(this))
                .dividerVertical(Lang.dip2px(10))
                .dividerHorizontal(Lang.dip2px(10))
                .adapter(new VideoItemTemplate(this, this.onVideoItemClickListener))
                .notifyDataSetChanged(list);
    }

    /**
     * Hides the title together with the list so no empty heading is left.
     */
    private void hidePublish(){
        RecyclerView recycler_view_publish = id(R.id.recycler_view_publish);
        recycler_view_publish.setVisibility(View.GONE);

        View tv_title_publish = id(R.id.tv_title_publish);
        tv_title_publish.setVisibility(View.GONE);
    }

    private void hideCourse(){
        RecyclerView recycler_view_course = id(R.id.recycler_view_course);
        recycler_view_course.setVisibility(View.GONE);

        View tv_title_course = id(R.id.tv_title_course);
        tv_title_course.setVisibility(View.GONE);
    }

    /**
     * Local state changes only after the server reports success: is_follow becomes "1" and
     * fans_count goes up by one (5 to 6), then the button and count line are redrawn. On failure
     * only the message is toasted.
     */
    private void starAuthor() {
        VideoRepo.star(mUserId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
                userInfo.is_follow = "1";
                userInfo.fans_count++;
                refreshStarUI();
                refreshCount();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * Mirror of starAuthor: on success is_follow becomes "0" and fans_count drops by one (6 to 5);
     * failure leaves state unchanged.
     */
    private void unstarAuthor() {
        VideoRepo.unstar(mUserId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("取消关注成功");
                userInfo.is_follow = "0";
                userInfo.fans_count--;
                refreshStarUI();
                refreshCount();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * The background selector and label both follow isFollowed, so this must run after every
     * change to is_follow.
     */
    private void refreshStarUI() {
        if (userInfo.isFollowed()) {
            btn_star.setBackgroundResource(R.drawable.sel_circle_btn_3);
            btn_star.setText("已关注");
        } else {
            btn_star.setBackgroundResource(R.drawable.sel_circle_btn_1);
            btn_star.setText("加关注");
        }
    }

    /**
     * This single instance is handed to both the course and the published templates, so both lists
     * behave the same on click.
     */
    private OnVideoItemClickListener onVideoItemClickListener = new OnVideoItemClickListener() {
        @Override
        public void onPlayClick(int position, VideoInfoModel model, View itemView) {
            UI.startVideo(getActivity(), model.id);
        }

        @Override
        public void onUserClick(int position, VideoInfoModel model, View itemView) {

        }

        @Override
        public void onShareClick(final int position, VideoInfoModel model, View itemView) {
            // The dialog's position shadows the outer item position. Positions 0 to 3 map to
            // WeChat, Moments, QQ and Qzone, and 4 is the follow entry. Any other position leaves
            // platform at 0.
            IOSDialog.showShareDialog(getActivity(), itemView, new SharePopupWindow.OnShareClickListener() {
                @Override
                public void onShareClicked(int position, SharePopupWindow.ShareItemModel model) {
                    if (position == 4) {
                        // The guard covers a dialog opened before user info has loaded; a user who
                        // is already followed only gets a toast.
                        if (userInfo != null) {
                            if (!userInfo.isFollowed()) {
                                starAuthor();
                            } else {
                                Toaster.toastShort("已关注");
                            }
                        }
                    } else {
                        int platform = 0;
                        if (position == 0) {
                            platform = SocialCenter.PLATFORM_WECHAT;
                        } else if (position == 1) {
                            platform = SocialCenter.PLATFORM_WECHAT_MOMENTS;
                        } else if (position == 2) {
                            platform = SocialCenter.PLATFORM_QQ;
                        } else if (position == 3) {
                            platform = SocialCenter.PLATFORM_QZONE;
                        }

                        // The article comes entirely from Const.share, so it is the same whichever
                        // video was shared.
                        ShareArticle article = new ShareArticle();
                        article.imageUrl = Const.share.shareImage;
                        article.title = Const.share.shearTitle;
                        article.desc = Const.share.shearContent;
                        article.redirectUrl = Const.share.downUrl;
                        // Each share outcome only produces a toast; no state changes.
                        SocialCenter.getDefault().shareArticle(platform, getActivity(), article, new BaseShareCallback() {
                            @Override
                            public void onSuccess() {
                                Toaster.toastShort("分享成功");
                            }

                            @Override
                            public void onCancel() {
                                Toaster.toastShort("分享取消");
                            }

                            @Override
                            public void onFail(@Nullable Exception e, String reason) {
                                Toaster.toastShort("分享失败");
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onDownloadClick(int position, VideoInfoModel model, View itemView) {

        }

        @Override
        public void onCollectClick(int position, VideoInfoModel model, View itemView) {
            collect(model.id, itemView);
        }

        @Override
        public void onCommentClick(int position, VideoInfoModel model, View itemView) {

        }

        @Override
        public void onItemClick(int position, VideoInfoModel model, View itemView) {
            UI.startVideo(getActivity(), model.id);
        }
    };

    /**
     * On success the item's favourite count is read back from its TextView, parsed with
     * Lang.toInt, incremented and written back, e.g. "7" becomes "8".
     */
    private void collect(String videoId, final View itemView) {
        VideoRepo.collect(videoId, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("收藏成功");
                ImageView view = (ImageView) itemView.findViewById(R.id.iv_collect);

                TextView tv_fav_count = (TextView) itemView.findViewById(R.id.tv_fav_count);
                tv_fav_count.setText((Lang.toInt(tv_fav_count.getText().toString()) + 1) + "");
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

}
