package com.fendavio.vck.view.player;

import android.content.res.Configuration;
import android.view.View;

import com.fendavio.vck.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Base of a detail screen with an embedded GSY player. The subclass supplies the player and its
 * options; initVideoBuilderMode() applies them (with this screen as the event callback) and
 * wires the full-screen button. The base owns the orientation handling (landscape full screen
 * on the button, back to portrait on Back), and pauses, resumes and releases the player with
 * the activity.
 */
public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends BaseActivity implements VideoAllCallBack {

    /** Playback has been prepared at least once. */
    protected boolean isPlay;
    /** The activity is paused (the player too). */
    protected boolean isPause;

    private OrientationUtils mOrientationUtils;

    /** The embedded player of the layout. */
    public abstract T getGSYVideoPlayer();

    /** The options to apply; called by initVideoBuilderMode. */
    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called when the full-screen button is tapped, before switching. */
    public abstract void clickForFullScreen();

    /** Sets up orientation handling and the full-screen button. */
    protected void initVideo() {
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        mOrientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        // Rotation by the sensor only once the video plays.
        mOrientationUtils.setEnable(false);
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFull();
                    clickForFullScreen();
                }
            });
        }
    }

    /** Applies the subclass's option builder to the player, with this screen as callback. */
    protected void initVideoBuilderMode() {
        initVideo();
        // The layout may start the player hidden (activity_player is shared with PlayerActivity).
        getGSYVideoPlayer().setVisibility(View.VISIBLE);
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    /** Turns to landscape and shows the player over the whole screen. */
    public void showFull() {
        if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
            mOrientationUtils.resolveByClick();
        }
        if (getGSYVideoPlayer().getCurrentPlayer() == getGSYVideoPlayer()) {
            getGSYVideoPlayer().startWindowFullscreen(this, hideActionBarWhenFull(), hideStatusBarWhenFull());
        }
    }

    public boolean hideActionBarWhenFull() {
        return true;
    }

    public boolean hideStatusBarWhenFull() {
        return true;
    }

    /** Whether the sensor may rotate the screen while the video plays. */
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public void onBackPressedSupport() {
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        // A full-screen player closes first; only then does Back leave the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.getCurrentPlayer().onVideoPause();
        }
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.getCurrentPlayer().onVideoResume();
        }
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.clearFullscreenLayout();
            player.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        T player = getGSYVideoPlayer();
        if (player == null || !isPlay || isPause) {
            return;
        }
        boolean full = player.getCurrentPlayer() != player;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !full) {
            player.startWindowFullscreen(this, hideActionBarWhenFull(), hideStatusBarWhenFull());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && full) {
            player.clearFullscreenLayout();
        }
    }

    // ------------------------------------------------------------ VideoAllCallBack

    @Override
    public void onPrepared(String url, Object... objects) {
        if (mOrientationUtils != null) {
            mOrientationUtils.setEnable(getDetailOrientationRotateAuto());
        }
        isPlay = true;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
    }
}
