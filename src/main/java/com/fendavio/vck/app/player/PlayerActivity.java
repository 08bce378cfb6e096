/*
 * Plays one video, taken either from the server by id or from a local file path given in the
 * launching Intent, and lists its comments below the player. onCreate2 picks the source. For a
 * server id, the presenter's answer arrives in setVideo, which stores mVideo, starts playback,
 * rebuilds the header and comment adapter and then loads comments. Their arrival in setComments
 * dismisses the waiting dialog shown at start. currentReplyId is shared by the comment templates,
 * the header's comment button and showInputBox: it decides whether a send is a reply and whether
 * voice input is offered, and onCommentFinish resets it to "0". Collect, download and share clicks
 * go to the presenter or the social library, and results come back through the View callbacks.
 */
package com.fendavio.vck.app.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fendavio.vck.Const;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.adapter.CommentAudioItemTemplate;
import com.fendavio.vck.app.adapter.CommentItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnCommentItemClickCallback;
import com.fendavio.vck.app.cache.LocalVideoManager;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.AuthorModel;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.RecommendModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.input.InputBoxCallback;
import com.fendavio.vck.ui.utils.input.InputBoxWrapper;
import com.fendavio.vck.utils.DateTimeUtil;
import com.fendavio.vck.utils.QueryCommentsUtils;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.utils.UploadVideoUtils;
import com.fendavio.vck.view.SharePopupWindow;
import com.fendavio.vck.view.dialog.IOSDialog;
import com.fendavio.vck.view.movie.PlayerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoSoloAdapter;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.BaseShareCallback;
import org.torbevo.social.model.ShareArticle;

/**
 * Implements the presenter's View contract, so results from the presenter arrive through the
 * overridden setVideo, setTuijian, setComments, onLikeFinish and onCommentFinish methods.
 */
public class PlayerActivity extends BaseActivity implements PlayerProtocol.View {
    /**
     * Intent extra keys read in onCreate2. An Intent from getIntentById carries only TAG_ID and
     * one from getIntentByLocalPath carries only TAG_PATH. If both are present, the id wins.
     */
    public static final String TAG_ID = "videoID";
    public static final String TAG_PATH = "videoPath";

    @BindView(R.id.writer_hit)
    TextView videoHit;
    @BindView(R.id.writer_addtime)
    TextView videoUpDate;
    @BindView(R.id.pinglun_list)
    XRecyclerView pinglunList;
    @BindView(R.id.lisk)
    ImageView lisk;
    @BindView(R.id.down)
    ImageView down;
    @BindView(R.id.shear)
    ImageView shear;

    /**
     * Binder for the current list header. setVideo keeps it so the old header can be removed
     * before the next one is added, and setTuijian drops recommendations while it is null.
     */
    PlayerHeaderWrapper wrapper;

    private PlayerFragment mPlayerFragment;

    /**
     * Set only by setVideo with a non-null video, so it stays null during local playback. That is
     * why the local branch hides the controls that read it.
     */
    private VideoDetailModel mVideo;

    private PlayerProtocol.Presenter mPresenter;

    /**
     * Replaced on every setVideo call; setComments expects it to exist already.
     */
    private AyoSoloAdapter<CommentModel> mCommentAdapter;

    private String currentReplyId = "0"; // 当前被回复评论的ID, 如果本次不是回复，则为'0'

    ViewGroup inputbox;
    /**
     * showInputBox rebinds this wrapper on every call, so it refers to the latest binding of the
     * input box.
     */
    InputBoxWrapper inputBoxWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * Builds an Intent for a server video; onCreate2 then fetches the video by id through the
     * presenter.
     */
    public static Intent getIntentById(Context context, String id) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(TAG_ID, id);
        return intent;
    }

    /**
     * Builds an Intent for a file on the device; this path skips the server and plays the file
     * directly.
     */
    public static Intent getIntentByLocalPath(Context context, String path){
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(TAG_PATH, path);
        return intent;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // Comments are reloaded only through getComments, so the list's own pull-to-refresh and
        // load-more are switched off.
        pinglunList.setPullRefreshEnabled(false);
        pinglunList.setLoadingMoreEnabled(false);

        // Looks up the player fragment placed in the activity layout; the cast assumes it is a
        // PlayerFragment. Its close button finishes the activity.
        mPlayerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.palyer_fragment);
        pinglunList.setLayoutManager(new LinearLayoutManager(this));
        mPlayerFragment.mSuperVideoPlayer.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputbox = (ViewGroup) findViewById(R.id.input_box);
        // Binds the wrapper and shows the box without focus or keyboard, so inputBoxWrapper is
        // non-null before any send or onCommentFinish can use it.
        showInputBox(false);

        // Dismissed in setComments once comments arrive, or when they fail.
        mWaiting.show();
        mPresenter = new PlayerPresenter();
        // The presenter needs its view before getVideoById is called, because its results come
        // back through this view.
        mPresenter.setView(this);

        String videoId = Lang.rstring(getIntent(),TAG_ID);
        String vPath = Lang.rstring(getIntent(),TAG_PATH);
        // If both extras are empty, neither branch runs and the waiting dialog stays up.
        if(!TextUtils.isEmpty(videoId)) {
            mPresenter.getVideoById(videoId);
        } else if(!TextUtils.isEmpty(vPath)){
            // No request follows for a local file, so nothing else dismisses the waiting dialog.
            mWaiting.dismiss();
            // Collecting, downloading and commenting need the server's video (mVideo), which a local
            // file has not.
            lisk.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
            inputbox.setVisibility(View.GONE);
            playerLocal(vPath);
        }
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    /**
     * Hands the path straight to the player fragment. No server request is made, and no header or
     * comments are built.
     */
    private void playerLocal(String vPath) {
        mPlayerFragment.playLocal(vPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes the activity directly; other keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void loadError(String errorMsg) {
    }

    @Override
    public void setVideo(VideoDetailModel video) {
        // A null video means the fetch found nothing; the dialog's button closes the activity.
        if (video == null) {
            IOSDialog.showMsgDialog(this, "这个视频走丢了...", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        } else {
            // mVideo must be set first: the header, download state, comment loading and every later
            // action read it.
            mVideo = video;
            // Playback starts before the header and comments are built, so the video plays while
            // comments load.
            mPlayerFragment.setUrl(video.url);
            mPlayerFragment.play();

            // A recommendation reloads this screen: the new video's header takes the old one's place.
            if (wrapper != null) pinglunList.removeHeaderView(wrapper.container);
            View headerView = View.inflate(this, R.layout.layout_player_header, null);
            // The header's comment action resets currentReplyId to "0" before opening the box with
            // focus, which makes the next send a top-level comment.
            wrapper = PlayerHeaderWrapper.bind(this, headerView, mVideo, new OnClick() {
                @Override
                public void onClick(View v) {
                    currentReplyId = "0";
                    showInputBox(true);
                }
            });
            // The inflated header has no parent, so it needs RecyclerView layout params;
            // MATCH_PARENT width makes it span the list.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            pinglunList.addHeaderView(headerView);

            // Two item templates, one for text comments and one for audio comments, share the same
            // behaviour. A reply sets currentReplyId to that comment's id, a zan goes to the
            // presenter, and a tap on the item itself does nothing.
            List<AyoItemTemplate<CommentModel>> templates = new ArrayList<>();
            templates.add(new CommentItemTemplate(getActivity(), new OnCommentItemClickCallback() {
                @Override
                public void onItemClick(int position, CommentModel comment) {

                }

                @Override
                public void onReplyClick(int position, CommentModel comment) {
                    // The id must be set before showInputBox, which reads currentReplyId to switch
                    // voice input off for replies.
                    currentReplyId = comment.id;
                    showInputBox(true);
                }

                @Override
                public void onZanClick(int position, CommentModel comment) {
                    mPresenter.zan(comment.id);
                }
            }));
            templates.add(new CommentAudioItemTemplate(getActivity(), new OnCommentItemClickCallback() {
                @Override
                public void onItemClick(int position, CommentModel comment) {

                }

                @Override
                public void onReplyClick(int position, CommentModel comment) {
                    currentReplyId = comment.id;
                    showInputBox(true);
                }

                @Override
                public void onZanClick(int position, CommentModel comment) {
                    mPresenter.zan(comment.id);
                }
            }));
            // A new adapter replaces the old one, so a reloaded video does not show the previous
            // video's comments.
            mCommentAdapter = new AyoSoloAdapter<>(getActivity(), templates);
            pinglunList.setAdapter(mCommentAdapter);

            videoHit.setText(video.pv + "次播放");
            // updated_at holds a Unix timestamp as a string; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            videoUpDate.setText("更新时间 : " + DateTimeUtil.unixTimestampToDate(Long.parseLong(video.updated_at), "yyyy-MM-dd"));
            // The download icon is selected when the local cache already holds this id; the down
            // click uses that state to refuse a second download.
            down.setSelected(LocalVideoManager.getInstance().hasVideo(mVideo.id));
            lisk.setSelected(video.isCollect());

            // Must run after mCommentAdapter is assigned, because setComments feeds the result
            // into it.
            getComments();
        }
    }

    private void getComments() {
        // On success the list is replaced through setComments. Errors are toasted and take the
        // waiting dialog down.
        QueryCommentsUtils.getComments(Const.COMMENT_TYPE.VIDEO, mVideo.id, 0, new ModeCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(int code, List<CommentModel> data) {
                setComments(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                mWaiting.dismiss();
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * Shows the box and rebinds the wrapper with a fresh callback on each call. The voice switch
     * is then set from currentReplyId and the user's role, so callers must set currentReplyId
     * first.
     */
    private void showInputBox(boolean needFocus) {
        inputbox.setVisibility(View.VISIBLE);
        inputBoxWrapper = InputBoxWrapper.bind(getActivity(), inputbox, new InputBoxCallback() {
            @Override
            public void onSendClick(InputBoxWrapper wrapper, String content) {
                // Empty content is rejected locally. Otherwise the comment goes out with the
                // current reply id ("0" for top-level), and the waiting dialog stays up until
                // onCommentFinish.
                if (Lang.isEmpty(content)) {
                    Toaster.toastShort("内容不能为空!");
                } else {
                    mPresenter.comment(content, currentReplyId, mVideo.id);
                    mWaiting.show();
                }
            }

            @Override
            public void onAudioReady(InputBoxWrapper wrapper, File audioFile, long duration) {
                UserModel user = UserManager.currentUser();
                // Only teachers may send audio; other users get a toast and the file is not
                // uploaded.
                if(!user.isTeacher()) {
                    Toaster.toastShort("只有老师才能进行语音点评!");
                } else {
                    submitAudioComment(audioFile);
                }
            }
        });

        UserModel user = UserManager.currentUser();
        // Voice is offered only for a top-level comment by a teacher: top-level and teacher gives
        // true, top-level and non-teacher gives false, and a reply gives false. An empty id counts
        // as top-level, the same as "0".
        if(Lang.isEmpty(currentReplyId) || "0".equals(currentReplyId)) { // 直接评论视频
            if(user.isTeacher()) {
                inputBoxWrapper.setEnableVoice(true);
            } else {
                inputBoxWrapper.setEnableVoice(false);
            }
        } else { // 回复别人的评论
            inputBoxWrapper.setEnableVoice(false);
        }

        // With needFocus false, as in onCreate2, the box appears without focus or keyboard.
        if (needFocus) {
            inputBoxWrapper.getEditText().requestFocus();
            UI.showKeyboard(getActivity(), inputBoxWrapper.getEditText());
        }
    }

    @Override
    public void setTuijian(List<RecommendModel> list) {
        // Recommendations that arrive before the header exists are dropped. Each item's tag holds
        // its RecommendModel, and a tap shows the waiting dialog and asks the presenter for that
        // video and its comments.
        if (list != null && wrapper != null) {
            wrapper.setTuijian(list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendModel data = (RecommendModel) v.getTag();
                    mWaiting.show();
                    mPresenter.getVideoById(data.id);
                    mPresenter.getComments(data.id);
                }
            });
        }
    }

    @Override
    public void setComments(List<CommentModel> data) {
        // A null or empty result leaves the adapter as it is; the waiting dialog is dismissed in
        // every case.
        if (data != null && data.size() != 0) {
            mCommentAdapter.notifyDataSetChanged(data);
        }
        mWaiting.dismiss();
    }

    @Override
    public void onLikeFinish(boolean isSuccess) {
        if(mWaiting.isShowing()) {
            mWaiting.dismiss();
        }
        // The toast and the new icon state are chosen from the icon's current state, and isSuccess
        // is not read: a selected icon becomes unselected, and an unselected one becomes selected.
        if (lisk.isSelected()) {
            ToastMaker.showShortToast("取消收藏");
            lisk.setSelected(false);
        } else {
            ToastMaker.showShortToast("收藏成功");
            lisk.setSelected(true);
        }
    }

    @Override
    public void onCommentFinish(boolean isSuccess) {
        if(mWaiting.isShowing())
            mWaiting.dismiss();
        // The reply target is cleared whether or not the send worked, so the next send is
        // top-level unless the user picks a reply again. On success the text is cleared and
        // comments are reloaded.
        currentReplyId = "0";
        if(isSuccess){
            ToastMaker.showShortToast("评论成功!");
            inputBoxWrapper.setContent("");
            getComments();
        } else {
            ToastMaker.showShortToast("评论走丢了...");
        }
    }

    @butterknife.OnClick({R.id.lisk, R.id.down, R.id.shear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lisk: //检测是否收藏视频
                // A selected icon means the video is currently collected, so the request removes
                // it (false); otherwise it adds it (true). The waiting dialog stays up until
                // onLikeFinish.
                if (lisk.isSelected()) {  //取消收藏
                    mPresenter.like(UserManager.getUserInfo().userID, mVideo.id, false);
                } else {           //收藏视频
                    mPresenter.like(UserManager.getUserInfo().userID, mVideo.id, true);
                }
                mWaiting.show();
                break;
            case R.id.down: //点击下载
                // A selected icon means the video is cached or was queued on this screen.
                // Otherwise the presenter queues mVideo and the icon is marked at once, without
                // waiting for the download to finish.
                if (down.isSelected()) {
                    ToastMaker.showShortToast("已经缓存过啦");
                } else {
                    mPresenter.down(mVideo);
                    ToastMaker.showShortToast("添加到下载列表");
                    down.setSelected(true);
                }
                break;
            case R.id.shear:   //分享对话

                IOSDialog.showShareDialog(getActivity(), null, new SharePopupWindow.OnShareClickListener() {
                    @Override
                    public void onShareClicked(int position, SharePopupWindow.ShareItemModel model) {
                        // Position 4 follows the uploader instead of sharing (a local file has none).
                        if (position == 4) {
                            if (mVideo != null) star(mVideo.uper);
                        } else {
                            // Positions 0 to 3 map to the four platforms; any other position
                            // except 4 leaves platform at 0.
                            int platform = 0;
                            if (position == 0) platform = SocialCenter.PLATFORM_WECHAT;
                            else if (position == 1) platform = SocialCenter.PLATFORM_WECHAT_MOMENTS;
                            else if (position == 2) platform = SocialCenter.PLATFORM_QQ;
                            else if (position == 3) platform = SocialCenter.PLATFORM_QZONE;
                            // The shared article uses the fixed share content from Const.share,
                            // not this video's data.
                            ShareArticle article = new ShareArticle();
                            article.imageUrl = Const.share.shareImage;
                            article.title = Const.share.shearTitle;
                            article.desc = Const.share.shearContent;
                            article.redirectUrl = Const.share.downUrl;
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
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the listener consumes every touch on the comment list. In portrait it
        // returns false, so touches reach the list as normal. Any other orientation keeps the
        // previous listener.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pinglunList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pinglunList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }


    /**
     * Follows the author by id. On success the in-memory author is marked as followed; errors are
     * shown as toasts.
     */
    private void star(final AuthorModel author) {
        VideoRepo.star(author.id, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
                author.setFollewed(true);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    private void submitAudioComment(File audioFile){
        // Uploads the recorded file tagged with mVideo.id and reloads comments on success. playUrl
        // and upload progress are not used here.
        UploadVideoUtils.uploadAudioToOss(this, audioFile.getAbsolutePath(), mVideo.id, new UploadVideoUtils.OnUploadCallback() {
            @Override
            public void onFinish(boolean isSuccess, String playUrl, String errorReason) {
                if(isSuccess){
                    Toaster.toastShort("提交成功");
                    getComments();
                } else{
                    Toaster.toastShort(errorReason);
                }
            }

            @Override
            public void onUploading(String persentage) {

            }
        });
    }
}
