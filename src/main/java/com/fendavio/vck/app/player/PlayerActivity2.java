/*
 * Plays either a server video loaded by ID or a local file, and shows that video's header and
 * comment list beneath the player. onCreate2 reads the intent extras and either asks the presenter
 * for the video or builds a model holding only the path. The View callbacks (setVideo, setTuijian,
 * setComments, onLikeFinish, onCommentFinish) apply results to the screen. setVideo starts
 * playback, rebuilds the header and comment adapter, and fetches comments. The reply-id field is
 * shared by the header prompt, the comment rows and the input box, and decides whether a sent
 * comment is a reply. A waiting dialog is shown before most requests and dismissed by the callback
 * that handles their result.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.fendavio.vck.Const;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.adapter.CommentAudioItemTemplate;
import com.fendavio.vck.app.adapter.CommentItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnCommentItemClickCallback;
import com.fendavio.vck.app.cache.LocalVideoManager;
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
import com.fendavio.vck.view.player.GSYBaseActivityDetail;
import com.fendavio.vck.view.player.SampleCoverVideo;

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

public class PlayerActivity2
        extends GSYBaseActivityDetail
        implements PlayerProtocol.View
{

    public static final String TAG_ID = "videoID";
    public static final String TAG_PATH = "videoPath";
    /**
     * Builds the launch intent for a server video. onCreate2 checks this extra before the path
     * extra.
     */
    public static Intent getIntentById(Context context, String videoID) {
        Intent intent = new Intent(context, PlayerActivity2.class);
        intent.putExtra(TAG_ID, videoID);
        return intent;
    }

    /**
     * Builds the launch intent for a file on the device; onCreate2 sends it to playerLocal.
     */
    public static Intent getIntentByLocalPath(Context context, String videoPath) {
        Intent intent = new Intent(context, PlayerActivity2.class);
        intent.putExtra(TAG_PATH, videoPath);
        return intent;
    }

    /**
     * Current video. It must be set, by setVideo or playerLocal, before handleVideo2 runs, because
     * getGSYVideoOptionBuilder reads its url.
     */
    private VideoDetailModel videoDetailModel;
    @BindView(R.id.lisk)
    ImageView lisk;
    @BindView(R.id.shear)
    ImageView shear;
    @BindView(R.id.down)
    ImageView down;

    @BindView(R.id.writer_hit)
    TextView videoHit;    //多少次播放
    @BindView(R.id.writer_addtime)
    TextView videoUpDate;    //更新时间
    @BindView(R.id.pinglun_list)
    XRecyclerView pinglunList;
    /**
     * Assigned in onCreate2 before super.onCreate2 runs, so getGSYVideoPlayer already returns a
     * player if the base class asks for it during its own setup.
     */
    SampleCoverVideo detailPlayer;
    /**
     * Read only by the lock listener, which checks it for null first.
     */
    protected OrientationUtils orientationUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * "0" marks a top-level comment. A comment row's reply click sets it to that comment's id. The
     * header's comment prompt and every onCommentFinish reset it to "0". Any other value disables
     * voice input in showInputBox.
     */
    private String currentReplyId = "0";//这个参数专门给评论回复用
    private AyoSoloAdapter<CommentModel> mCommentAdapter;//评论列表的适配器(头部是单独的video section)
    private PlayerProtocol.Presenter mPresenter;
    /**
     * Header of the current video. It is kept so setVideo can remove the old header and setTuijian
     * can fill its recommendation row.
     */
    PlayerHeaderWrapper wrapper;

    @Override
    protected void onCreate2(View decorView, @Nullable Bundle savedInstanceState) {
        detailPlayer = (SampleCoverVideo) findViewById(R.id.video2);
        super.onCreate2(decorView, savedInstanceState);
        // The list neither refreshes nor pages. setComments replaces its rows as a whole.
        pinglunList.setPullRefreshEnabled(false);
        pinglunList.setLoadingMoreEnabled(false);
        pinglunList.setLayoutManager(new LinearLayoutManager(this));

        inputbox = (ViewGroup) findViewById(R.id.input_box);
        // Binds the input box and makes it visible without focusing it or opening the keyboard, so
        // inputBoxWrapper exists before any send or onCommentFinish.
        this.showInputBox(false);

        // setComments dismisses this once the comments arrive; a failure or a local file does too.
        mWaiting.show();
        // The presenter is created and given this view before any request is issued.
        mPresenter = new PlayerPresenter();
        mPresenter.setView(this);
        resolveNormalVideoUI();

        // Locking the player stops the orientation helper from following the device; unlocking
        // turns it back on.
        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配置锁屏的呀
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        String playId = Lang.rstring(getIntent(), TAG_ID);
        String path = Lang.rstring(getIntent(), TAG_PATH);

        // If both extras are present the ID wins; if neither is, no load starts.
        if(!TextUtils.isEmpty(playId)){//视频id
            mPresenter.getVideoById(playId);
        }else if(!TextUtils.isEmpty(path)){//本地
            playerLocal(path);
        }
    }

    /**
     * Applies the options from getGSYVideoOptionBuilder and then starts playback, so
     * videoDetailModel must already hold the url.
     */
    private void handleVideo2() {
        initVideoBuilderMode();
        detailPlayer.startPlayLogic();
    }

    private void resolveNormalVideoUI() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    private void playerLocal(String path) {
        // No request follows for a local file, so the dialog shown in onCreate2 is closed here.
        mWaiting.dismiss();
        // Collecting, downloading and commenting need the server's video, which a local file has
        // not; the player options take the path from a model holding only it.
        lisk.setVisibility(View.GONE);
        down.setVisibility(View.GONE);
        inputbox.setVisibility(View.GONE);
        // Only url is filled, so id and uper stay unset for a local file.
        videoDetailModel = new VideoDetailModel();
        videoDetailModel.url = path;
        handleVideo2();
    }

    //转横屏相关代码
    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {

        return detailPlayer;
    }
    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // A new thumbnail view is made on each call; loadCover gives it a fixed drawable,
        // centre-cropped.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, videoDetailModel.url);
        // Plays and caches at once, keeps touch gestures on and automatic rotation off, and uses a
        // single-space title.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(videoDetailModel.url)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }
    private void loadCover(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.xxx1);
    }
    @Override
    public void clickForFullScreen() {
    }
    @Override
    public void setVideo(VideoDetailModel video) {
        // A null video shows a dialog whose button closes the screen. The return skips playback
        // and list setup.
        if(video == null){
            IOSDialog.showMsgDialog(this, "这个视频走丢了...", new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
            return;
        }
        this.videoDetailModel = video;

        handleVideo2();

        // A recommendation reloads this screen: the new video's header takes the old one's place.
        if(wrapper != null)
            pinglunList.removeHeaderView(wrapper.container);
        // Inflated without a parent, so its layout attributes are not applied. The params set just
        // below give it full width and wrapped height in the list.
        View headerView = View.inflate(this, R.layout.layout_player_header, null);
        // The header's comment prompt resets the reply id to "0" so the next send is a top-level
        // comment.
        wrapper = PlayerHeaderWrapper.bind(this, headerView, videoDetailModel, new OnClick() {
            @Override
            public void onClick(View v) {
                currentReplyId = "0";
                showInputBox(true);
            }
        });

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        pinglunList.addHeaderView(headerView);

        // Text and audio comment rows share the same handling. Reply targets that comment's id,
        // and like sends its id to the presenter. A fresh adapter per video drops the previous
        // video's rows.
        List<AyoItemTemplate<CommentModel>> templates = new ArrayList<>();
        templates.add(new CommentItemTemplate(getActivity(), new OnCommentItemClickCallback() {
            @Override
            public void onItemClick(int position, CommentModel data) {

            }

            @Override
            public void onReplyClick(int position, CommentModel data) {
                currentReplyId = data.id;
                showInputBox(true);
            }

            @Override
            public void onZanClick(int position, CommentModel data) {
                mPresenter.zan(data.id);
            }
        }));
        templates.add(new CommentAudioItemTemplate(getActivity(), new OnCommentItemClickCallback() {
            @Override
            public void onItemClick(int position, CommentModel data) {

            }

            @Override
            public void onReplyClick(int position, CommentModel data) {
                currentReplyId =data.id;
                showInputBox(true);
            }

            @Override
            public void onZanClick(int position, CommentModel data) {
                mPresenter.zan(data.id);
            }
        }));
        mCommentAdapter = new AyoSoloAdapter<>(getActivity(), templates);
        pinglunList.setAdapter(mCommentAdapter);
        videoHit.setText(video.pv + "次播放");
        // updated_at must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise.
        videoUpDate.setText("更新时间 : " +DateTimeUtil.unixTimestampToDate(Long.parseLong(video.updated_at), "yyyy-MM-dd"));

        // Marked when the local cache already holds this video's id; the download click reads this
        // to avoid queuing it twice.
        down.setSelected(LocalVideoManager.getInstance().hasVideo(videoDetailModel.id));
        // The collect icon's selected state is the source of truth for the click handler and
        // onLikeFinish.
        lisk.setSelected(video.isCollect());

        getComments();
    }

    private void getComments() {
        // Results go through setComments, which also dismisses the waiting dialog. Errors dismiss
        // it and show a toast.
        QueryCommentsUtils.getComments(Const.COMMENT_TYPE.VIDEO, videoDetailModel.id, 0, new ModeCallback<List<CommentModel>>() {
            public void onSuccess(int code, List<CommentModel> data) {
                //评论列表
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
     * Rebound on every showInputBox call, replacing the previous wrapper and its callbacks.
     */
    InputBoxWrapper inputBoxWrapper;
    ViewGroup inputbox;
    /**
     * The send callback reads currentReplyId at send time, not at bind time. Voice is enabled only
     * for top-level comments: a reply id of "17" disables it, while "0" or an empty id enables it.
     */
    private void showInputBox(boolean focus){
        inputbox.setVisibility(View.VISIBLE);
        inputBoxWrapper = InputBoxWrapper.bind(getActivity(), inputbox, new InputBoxCallback() {
            @Override
            public void onSendClick(InputBoxWrapper wrapper, String content) {
                // Empty content only shows a toast. Otherwise the comment is sent, and the dialog
                // stays up until onCommentFinish.
                if(Lang.isEmpty(content)){
                    Toaster.toastShort("内容不能为空!");
                }else {
                    mPresenter.comment(content, currentReplyId, videoDetailModel.id);
                    mWaiting.show();
                }
            }

            @Override
            public void onAudioReady(InputBoxWrapper wrapper, File audioFile, long duration) {
                // Audio is uploaded only when the current user is a teacher; for anyone else a
                // toast appears and the file is not sent.
                UserModel userModel = UserManager.currentUser();
                if(!userModel.isTeacher())
                    Toaster.toastShort("只有老师才能进行语音点评!");
                else
                    submitAudioComment(audioFile);
            }
        });
        if(!Lang.isEmpty(currentReplyId) && !"0".equals(currentReplyId))
            inputBoxWrapper.setEnableVoice(false);
        else
            inputBoxWrapper.setEnableVoice(true);

        if(focus) {
            inputBoxWrapper.getEditText().requestFocus();
            UI.showKeyboard(getActivity(), inputBoxWrapper.getEditText());
        }
    }

    @Override
    public void setTuijian(List<RecommendModel> list) {
        // Ignored when the list is null or no header exists yet.
        if(list != null && wrapper != null){
            this.wrapper.setTuijian(list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each recommendation view carries its RecommendModel as its tag. Clicking one
                    // reloads this screen through the presenter with that video's id.
                    RecommendModel data = (RecommendModel) v.getTag();
                    //这里直接重新设置
                    mWaiting.show();
                    mPresenter.getVideoById(data.id);
                    mPresenter.getComments(data.id);
                }
            });
        }
    }

    @Override
    public void setComments(List<CommentModel> data) {
        // A null or empty result leaves the adapter's rows unchanged. The dialog is dismissed in
        // every case.
        if (data != null && data.size() != 0) {
            mCommentAdapter.notifyDataSetChanged(data);
        }
        mWaiting.dismiss();
    }

    @Override
    public void onLikeFinish(boolean isSuccess) {
        if (mWaiting.isShowing())
            mWaiting.dismiss();
        // The outcome follows the icon's previous state: a selected icon becomes unselected with
        // the cancel toast, and an unselected one becomes selected with the success toast.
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
        if (mWaiting.isShowing())
            mWaiting.dismiss();
        // Reset whatever the outcome, so a failed reply does not make the next comment a reply
        // too.
        currentReplyId = "0";
        if (isSuccess) {
            ToastMaker.showShortToast("评论成功!");
            // On success the text is cleared and the comments reloaded. The reload's setComments
            // dismisses the dialog again if it shows.
            inputBoxWrapper.setContent("");
            getComments();
        } else {
            ToastMaker.showShortToast("评论走丢了...");
        }
    }

    @Override
    public void loadError(String error) {
    }

    @butterknife.OnClick({R.id.lisk, R.id.shear, R.id.down})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.lisk://收藏
                // A selected icon sends false (remove from collection); an unselected one sends
                // true (add). The dialog stays up until onLikeFinish.
                if (lisk.isSelected()){
                    mPresenter.like(UserManager.getUserInfo().userID,videoDetailModel.id,false);
                }else {
                    mPresenter.like(UserManager.getUserInfo().userID,videoDetailModel.id,true);
                }
                mWaiting.show();
                break;
            case R.id.down://下载
                // The selected state means the video is already cached or queued. Otherwise the
                // model goes to the presenter and the icon is marked at once, without waiting for
                // the download.
                if(down.isSelected()){
                    ToastMaker.showShortToast("已经缓存过啦");
                }else {
                    mPresenter.down(videoDetailModel);
                    ToastMaker.showShortToast("添加到下载列表");
                    down.setSelected(true);
                }
                break;
            case R.id.shear://分享
                IOSDialog.showShareDialog(getActivity(), null, new SharePopupWindow.OnShareClickListener() {
                    @Override
                    public void onShareClicked(int position, SharePopupWindow.ShareItemModel item) {
                        // Positions 0 to 3 map to SocialCenter platform codes 4, 5, 2 and 3.
                        // Position 4 follows the uploader instead of sharing (a local file has
                        // none). Any other position keeps platform 0.
                        if(position == 4){
                            if(videoDetailModel.uper != null) star(videoDetailModel.uper);
                        }else {
                            // Stays 0 for any position the chain below does not match.
                            int pltform = 0;
                            if(position == 0)
                                pltform = SocialCenter.PLATFORM_WECHAT;
                            else if(position == 1)
                                pltform = SocialCenter.PLATFORM_WECHAT_MOMENTS;
                            else if(position == 2)
                                pltform = SocialCenter.PLATFORM_QQ;
                            else if(position == 3)
                                pltform = SocialCenter.PLATFORM_QZONE;

                            // The article comes from shared constants, so every video is shared
                            // with the same image, text and link.
                            ShareArticle article = new ShareArticle();
                            article.imageUrl = Const.share.shareImage;
                            article.title = Const.share.shearTitle;
                            article.desc = Const.share.shearContent;
                            article.redirectUrl = Const.share.downUrl;
                            SocialCenter.getDefault().shareArticle(pltform, getActivity(), article, new BaseShareCallback() {
                                @Override
                                public void onSuccess() {
                                    Toaster.toastShort("分享成功");
                                }

                                @Override
                                public void onCancel() {
                                    Toaster.toastShort("分享取消");
                                }

                                @Override
                                public void onFail(@Nullable Exception e, String error) {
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
        // In landscape the list's touch listener consumes every event, so the list does no touch
        // handling. In portrait it returns false and touches reach the list again. Other
        // orientations keep whichever listener was set last.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            pinglunList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            pinglunList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }


    /**
     * Follows the uploader. On success the author model is marked as followed, so later reads of
     * the same object see it.
     */
    private void star(AuthorModel author) {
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

    private void submitAudioComment(File atudioFile) {
        // Uploads the recording under the current video's id without a waiting dialog. Success
        // re-fetches the comments, and failure toasts the reason. Progress messages are ignored.
        UploadVideoUtils.uploadAudioToOss(this, atudioFile.getAbsolutePath(), videoDetailModel.id, new UploadVideoUtils.OnUploadCallback(){
            @Override
            public void onFinish(boolean isSuccess, String videoId, String errorReason) {
                if(isSuccess){
                    Toaster.toastShort("提交成功");
                    getComments();
                }else {
                    Toaster.toastShort(errorReason);
                }
            }

            @Override
            public void onUploading(String msg) {
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
