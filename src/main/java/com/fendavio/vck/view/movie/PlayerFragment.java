/*
 * Shows a play button and a SuperVideoPlayer, and plays the URL given through setUrl. play()
 * checks the network type first: with none it only shows a message, on Wi-Fi it plays at once, and
 * for any other type it asks for confirmation. playVideo swaps the button for the player and loads
 * the URL as a one-entry video list. playLocal plays a file path and skips the URL and network
 * checks. The fragment is also the player's callback: closing restores the button and portrait
 * mode, switching the page type toggles the requested orientation, and the configuration change
 * that follows resizes the player and sets or clears fullscreen window flags.
 */
package com.fendavio.vck.view.movie;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.fendavio.vck.R;
import com.fendavio.vck.base.BaseFragment;
import com.fendavio.vck.utils.NetStateUtil;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.ArrayList;

public class PlayerFragment extends BaseFragment implements SuperVideoPlayer.VideoPlayCallbackImpl {

    @BindView(R.id.writer)
    ImageView writer;
    @BindView(R.id.play_btn)
    ImageView mPlayBtnView;

    @BindView(R.id.video_player)
    public SuperVideoPlayer mSuperVideoPlayer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Routes the player's close, page-switch and finish events to the callback methods below.
        mSuperVideoPlayer.setVideoPlayCallback(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getViewRes() {
        return R.layout.fragment_player;
    }

    @OnClick(R.id.play_btn)
    public void onClick() {
        play();
    }

    /**
     * Stays null until setUrl is called; until then play() returns without doing anything.
     */
    String url;
    public void play() {
        if(url==null) return;
        // Only NONE and WIFI get special handling; every other value goes to the default branch.
        int type = NetStateUtil.getInstance().getAPNType(mActivity);
        switch (type) {
            case NetStateUtil.NONE: {
                // Shows a no-network message; no action is attached to the dialog.
                IOSDialog.showMsgDialog(mActivity , "当前无网络" , null).show();
            }
            break;
            case NetStateUtil.WIFI: {
                playVideo();
            }
            break;
            default: {
                // Playback starts only from the confirm listener; the second listener is null.
                AlertDialog netDialog = IOSDialog.showSelectDialog(mActivity,
                        "提示" , "非WI-FI下播放视频将产生流量,是否继续?",
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                playVideo();
                            }
                        } ,null);
                netDialog.show();
            }
            break;
        }
    }

    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        // Controls stay visible because auto-hide is turned off.
        mSuperVideoPlayer.setAutoHideController(false);

        // Wraps the single URL in a VideoUrl, then a Video, then a one-element list, which is the
        // shape loadMultipleVideo takes.
        ArrayList<VideoUrl> videoUrls = new ArrayList<VideoUrl>();
        Video video = new Video();
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatUrl(url);
        videoUrls.add(videoUrl);
        video.setVideoUrl(videoUrls);

        ArrayList<Video> videoList = new ArrayList<>();
        videoList.add(video);

        mSuperVideoPlayer.loadMultipleVideo(videoList, 0, 0, 0);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Unlike play(), this uses the given path and neither the url field nor the network type.
     */
    public void playLocal(String path) {
        mSuperVideoPlayer.playLocal();
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        mSuperVideoPlayer.loadLocalVideo(path);
    }

    /**
     * 横屏时切回竖屏
     */
    private void resetPageToPortrait() {
        // Only changes anything when the activity currently requests landscape.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * 屏幕旋转时调整窗口标志和播放器尺寸
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes can arrive when no player view is bound.
        if (mSuperVideoPlayer == null)
            return;

        // Reads the orientation from the current resources, not from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置全屏的相关属性，获取当前的屏幕的尺寸
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().getDecorView().invalidate();

            // In landscape the player takes the full screen width and height in pixels.
            float width = DensityUtil.getWidthInPx(mActivity);
            float height = DensityUtil.getHeightInPx(mActivity);

            ViewGroup.LayoutParams params1 = mSuperVideoPlayer.getLayoutParams();
            params1.height = (int) height;
            params1.width = (int) width;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            // Clears the fullscreen bit by editing the window attributes, then also clears
            // LAYOUT_NO_LIMITS.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float width = DensityUtil.getWidthInPx(mActivity);
            // In portrait the player spans the full width at 200 dp high, converted to pixels.
            float height = DensityUtil.dip2px(mActivity, 200.f);

            ViewGroup.LayoutParams params1 = mSuperVideoPlayer.getLayoutParams();
            params1.height = (int) height;
            params1.width = (int) width;
        }
    }

    @Override
    public void onCloseVideo() {
        // Closes the player, shows the play button again and returns to portrait if the screen was
        // landscape.
        mSuperVideoPlayer.close();
        mPlayBtnView.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setVisibility(View.GONE);
        resetPageToPortrait();
    }

    @Override
    public void onSwitchPageType() {
        // Any orientation other than landscape, including an unspecified one, switches to
        // landscape and the EXPAND page type.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
        }
    }

    @Override
    public void onPlayFinish() {

    }
}
