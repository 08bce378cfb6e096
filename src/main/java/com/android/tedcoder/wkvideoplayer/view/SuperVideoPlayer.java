/*
 * Wraps a VideoView and drives its MediaController through one main-thread Handler that runs two
 * self-managed tasks: a progress ticker every 500 ms while playing and a 3 s auto-hide of the
 * controls. openVideo resets the bar, shows the spinner and starts loading; the prepared listener
 * then applies any pending seek and calls startPlay, which starts the ticker and schedules the
 * hide. Bar taps come back through mMediaControl, while page and close requests go out to
 * VideoPlayCallbackImpl. close and detaching from the window cancel both tasks, and mPrepared and
 * mIsLocal gate the auto-hide and the buffering spinner.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.R;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;

import java.util.ArrayList;

/**
 * Embedded video player: a VideoView with a loading spinner, a back/close button and a
 * MediaController bar (play/pause, seek, time, full screen). Network videos come through
 * loadMultipleVideo, local files through loadLocalVideo. Taps on the picture show the controls;
 * with auto-hide on they go away again after a few seconds.
 */
public class SuperVideoPlayer extends RelativeLayout {

    /**
     * Hooks for the host: onCloseVideo is used only when no close listener is set,
     * onSwitchPageType answers the full-screen button, and onPlayFinish follows completion.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int UPDATE_INTERVAL = 500;
    private static final int AUTO_HIDE_DELAY = 3000;

    private VideoView mVideoView;
    private MediaController mMediaController;
    private View mProgressBarView;
    private View mCloseBtnView;

    private VideoPlayCallbackImpl mVideoPlayCallback;
    private View.OnClickListener mCloseListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ArrayList<Video> mAllVideo;
    private Video mNowPlayVideo;
    private boolean mAutoHideController = true;
    private boolean mIsLocal = false;
    /**
     * False from openVideo until the prepared callback; while false, scheduleAutoHide posts
     * nothing, so the controls stay up during loading.
     */
    private boolean mPrepared = false;
    /**
     * Start position in ms for the next prepare; it is applied once and then reset to 0, and 0
     * means start from the beginning.
     */
    private int mPendingSeek = 0;

    /**
     * Refreshes the bar and reposts itself only while playing, so pause, completion or error ends
     * the chain without a separate stop; callers remove it before posting to keep a single chain.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mVideoView.isPlaying()) {
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    private final Runnable mHideController = new Runnable() {
        @Override
        public void run() {
            showController(false);
        }
    };

    public SuperVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(0xFF000000);
        LayoutInflater.from(context).inflate(R.layout.super_video_player_layout, this, true);
        mVideoView = (VideoView) findViewById(R.id.svp_video_view);
        mMediaController = (MediaController) findViewById(R.id.svp_controller);
        mProgressBarView = findViewById(R.id.svp_loading);
        mCloseBtnView = findViewById(R.id.svp_close);

        // mMediaControl is already set here even though it is declared further down, because field
        // initializers run before the constructor body that calls initView.
        mMediaController.setMediaControl(mMediaControl);
        mCloseBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                } else if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onCloseVideo();
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mProgressBarView.setVisibility(GONE);
                // The seek stored by openVideo is applied only now that the media is prepared,
                // e.g. seekTime 30000 resumes at 30 s; clearing it keeps a later prepare from
                // seeking again.
                if (mPendingSeek > 0) {
                    mVideoView.seekTo(mPendingSeek);
                    mPendingSeek = 0;
                }
                startPlay();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The ticker stops and the bar is filled to the end; the controls come back and,
                // with nothing playing, are not scheduled to hide.
                mHandler.removeCallbacks(mUpdateProgress);
                mMediaController.playFinish(mVideoView.getDuration());
                showController(true);
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayFinish();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mUpdateProgress);
                mProgressBarView.setVisibility(GONE);
                mMediaController.setPlayState(MediaController.PlayState.PAUSE);
                showController(true);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and onPlayFinish is not reported.
                return true;
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Local files never show the spinner for buffering; the spinner goes away on
                // buffering end or on the first rendered frame.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && !mIsLocal) {
                    mProgressBarView.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mProgressBarView.setVisibility(GONE);
                }
                return false;
            }
        });
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap shows hidden controls; on visible controls it hides them when
                    // auto-hide is on and keeps them shown when it is off. Returning true consumes
                    // the gesture, so the UP event arrives at all.
                    showController(mMediaController.getVisibility() != VISIBLE || !mAutoHideController);
                }
                return true;
            }
        });
    }

    /**
     * Listener handed to the bar in initView; each play/pause tap restarts the hide timer.
     */
    private final MediaController.MediaControlImpl mMediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void onPlayTurn() {
            if (mVideoView.isPlaying()) {
                pausePlay();
            } else {
                startPlay();
            }
            scheduleAutoHide();
        }

        @Override
        public void onPageTurn() {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onSwitchPageType();
            }
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int progress) {
            // While dragging, the hide timer and the ticker are stopped so the controls stay up
            // and the ticker does not move the thumb under the finger; DOING moves are ignored,
            // and only the release seeks.
            if (state == MediaController.ProgressState.START) {
                mHandler.removeCallbacks(mHideController);
                mHandler.removeCallbacks(mUpdateProgress);
            } else if (state == MediaController.ProgressState.STOP) {
                int duration = mVideoView.getDuration();
                if (duration > 0) {
                    // Maps the 0..1000 thumb position to ms, e.g. 250 of a 120000 ms clip seeks to
                    // 30000. The long product avoids int overflow, since 3600000 ms times 1000
                    // exceeds the int range; a zero or unknown duration skips the seek.
                    mVideoView.seekTo((int) ((long) duration * progress / 1000));
                }
                updateProgress();
                // The ticker restarts only if playback is running, which matches its own rule of
                // running only while playing.
                if (mVideoView.isPlaying()) {
                    mHandler.postDelayed(mUpdateProgress, UPDATE_INTERVAL);
                }
                scheduleAutoHide();
            }
        }
    };

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /** The back/close button calls this listener instead of VideoPlayCallbackImpl.onCloseVideo. */
    public void setCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    /** false keeps the controller bar on screen. */
    public void setAutoHideController(boolean autoHideController) {
        mAutoHideController = autoHideController;
        if (!autoHideController) {
            mHandler.removeCallbacks(mHideController);
            showController(true);
        } else {
            // Turning auto-hide back on schedules a hide only if prepared media is playing.
            scheduleAutoHide();
        }
    }

    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
    }

    /**
     * Plays allVideo[selectVideo] in format selectFormat, starting at seekTime ms.
     */
    public void loadMultipleVideo(ArrayList<Video> allVideo, int selectVideo, int selectFormat, int seekTime) {
        if (allVideo == null || allVideo.isEmpty()) return;
        mIsLocal = false;
        mAllVideo = allVideo;
        // Out-of-range indexes fall back to 0, e.g. selectVideo 5 in a list of 3 plays the first
        // video; a missing url list or url ends the call without opening anything.
        int v = selectVideo >= 0 && selectVideo < allVideo.size() ? selectVideo : 0;
        mNowPlayVideo = allVideo.get(v);
        ArrayList<VideoUrl> urls = mNowPlayVideo.getVideoUrl();
        if (urls == null || urls.isEmpty()) return;
        int f = selectFormat >= 0 && selectFormat < urls.size() ? selectFormat : 0;
        String url = urls.get(f).getFormatUrl();
        if (url == null) return;
        openVideo(url, seekTime);
    }

    /** Switches the player to local-file mode (no buffering indicator). */
    public void playLocal() {
        // Only the flag changes; no video is opened.
        mIsLocal = true;
    }

    public void loadLocalVideo(String path) {
        if (path == null) return;
        mIsLocal = true;
        openVideo(path, 0);
    }

    private void openVideo(String path, int seekTime) {
        // Any ticker from the previous video is stopped before the view switches path, and the
        // spinner stays until buffering ends or the first frame renders.
        mHandler.removeCallbacks(mUpdateProgress);
        mPrepared = false;
        mPendingSeek = Math.max(0, seekTime);
        mMediaController.reset();
        mProgressBarView.setVisibility(VISIBLE);
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        // VideoView keeps start as the target state until the media is prepared; the prepared
        // listener then calls startPlay again to start the ticker and the hide timer.
        mVideoView.start();
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
        // mPrepared is false here, so the shown controls are not scheduled to hide yet.
        showController(true);
    }

    private void startPlay() {
        mVideoView.start();
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
        // Removing before posting means a second start never runs two tickers, and the first tick
        // runs at once.
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.post(mUpdateProgress);
        scheduleAutoHide();
    }

    private void pausePlay() {
        mVideoView.pause();
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        mHandler.removeCallbacks(mUpdateProgress);
        // One last refresh leaves the bar at the paused position.
        updateProgress();
    }

    /** Stops playback and returns the controls to their empty state. */
    public void close() {
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.removeCallbacks(mHideController);
        mVideoView.stopPlayback();
        mPrepared = false;
        mPendingSeek = 0;
        mProgressBarView.setVisibility(GONE);
        mMediaController.reset();
    }

    private void updateProgress() {
        int duration = mVideoView.getDuration();
        int position = mVideoView.getCurrentPosition();
        // Until the duration is known, the times read 00:00 and the bar is left as it is.
        if (duration <= 0) {
            mMediaController.setPlayProgressTxt(0, 0);
            return;
        }
        // E.g. position 45000 of duration 180000 gives 250. The buffer percentage is scaled to the
        // same range, so 40 becomes 400, and local files count as fully buffered.
        int progress = (int) ((long) position * 1000 / duration);
        int secondary = mIsLocal ? 1000 : mVideoView.getBufferPercentage() * 10;
        mMediaController.setProgressBar(progress, secondary);
        mMediaController.setPlayProgressTxt(position, duration);
    }

    private void showController(boolean show) {
        mMediaController.setVisibility(show ? VISIBLE : GONE);
        // The close button follows the bar's visibility.
        mCloseBtnView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            scheduleAutoHide();
        }
    }

    private void scheduleAutoHide() {
        // Every call cancels the pending hide first, so each call restarts the 3 s timer; it is
        // only rearmed while auto-hide is on and prepared media is playing.
        mHandler.removeCallbacks(mHideController);
        if (mAutoHideController && mPrepared && mVideoView.isPlaying()) {
            mHandler.postDelayed(mHideController, AUTO_HIDE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both tasks keeps the main-thread Handler from holding this view or touching it
        // after it leaves the window.
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.removeCallbacks(mHideController);
    }
}
