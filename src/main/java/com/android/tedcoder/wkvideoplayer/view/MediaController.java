/*
 * Draws a horizontal playback bar from an inflated layout and turns taps and seek-bar drags into
 * calls on one MediaControlImpl listener. The player pushes state back in through setProgressBar,
 * setPlayProgressTxt, setPlayState, setPageType, playFinish and reset. Progress values use a
 * 0..1000 scale, and times are milliseconds shown as mm:ss or h:mm:ss. Nothing is forwarded until
 * setMediaControl has been called.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.R;

import java.util.Locale;

/**
 * Controller bar of SuperVideoPlayer: play/pause, played time, seek bar, total time and the
 * full-screen switch. It only shows state and reports taps to its MediaControlImpl.
 */
public class MediaController extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /** EXPAND = full screen (landscape), SHRINK = embedded. */
    public enum PageType {
        EXPAND, SHRINK
    }

    /**
     * Tells setPlayState which icon to show: PLAY shows the pause icon and PAUSE the play icon, so
     * the button always offers the opposite action.
     */
    public enum PlayState {
        PLAY, PAUSE
    }

    /**
     * Phases of a seek-bar drag as reported to onProgressTurn: START when the thumb is touched,
     * DOING for each move the user makes, STOP on release; each carries the seek bar's current
     * progress.
     */
    public enum ProgressState {
        START, DOING, STOP
    }

    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(ProgressState state, int progress);
    }

    private ImageView mPlayImg;
    private ImageView mPageImg;
    private SeekBar mProgressSeekBar;
    private TextView mTimeNow;
    private TextView mTimeTotal;
    private MediaControlImpl mMediaControl;

    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The bar starts in the embedded, paused look, and the child views are looked up once here and
     * kept for the life of the bar.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        LayoutInflater.from(context).inflate(R.layout.super_video_player_controller, this, true);
        mPlayImg = (ImageView) findViewById(R.id.svp_play);
        mPageImg = (ImageView) findViewById(R.id.svp_page);
        mProgressSeekBar = (SeekBar) findViewById(R.id.svp_seek);
        mTimeNow = (TextView) findViewById(R.id.svp_time_now);
        mTimeTotal = (TextView) findViewById(R.id.svp_time_total);
        mPlayImg.setOnClickListener(this);
        mPageImg.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    @Override
    public void onClick(View view) {
        // Taps that come before setMediaControl are dropped.
        if (mMediaControl == null) return;
        if (view == mPlayImg) {
            mMediaControl.onPlayTurn();
        } else if (view == mPageImg) {
            mMediaControl.onPageTurn();
        }
    }

    /** progress and secondary on a 0..1000 scale. */
    public void setProgressBar(int progress, int secondaryProgress) {
        // Out-of-range values are pinned, e.g. -5 becomes 0 and 1200 becomes 1000, so callers can
        // pass unrounded results without leaving the 0..1000 scale.
        mProgressSeekBar.setProgress(clamp(progress));
        mProgressSeekBar.setSecondaryProgress(clamp(secondaryProgress));
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 1000 ? 1000 : v);
    }

    public void setPlayProgressTxt(int nowMs, int allMs) {
        mTimeNow.setText(formatTime(nowMs));
        mTimeTotal.setText(formatTime(allMs));
    }

    public void setPlayState(PlayState playState) {
        // The icon shows the action the next tap will take.
        mPlayImg.setImageResource(playState == PlayState.PLAY ? R.drawable.vv_player_pause : R.drawable.vv_player_play);
    }

    public void setPageType(PageType pageType) {
        mPageImg.setImageResource(pageType == PageType.EXPAND ? R.drawable.partscreen : R.drawable.fullscreen);
    }

    /** The clip ended: bar full, both times show the length, button back to "play". */
    public void playFinish(int allMs) {
        mProgressSeekBar.setProgress(1000);
        setPlayProgressTxt(allMs, allMs);
        setPlayState(PlayState.PAUSE);
    }

    /** Back to the empty state. */
    public void reset() {
        mProgressSeekBar.setProgress(0);
        mProgressSeekBar.setSecondaryProgress(0);
        setPlayProgressTxt(0, 0);
        setPlayState(PlayState.PAUSE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags are forwarded: moves made through setProgressBar report fromUser false, so
        // they are not echoed back to the player as seeks.
        if (fromUser && mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        }
    }

    /**
     * Negative input shows as 00:00, and hours appear only from 3600 s up, e.g. 65000 ms gives
     * 01:05 and 3725000 ms gives 1:02:05.
     */
    private static String formatTime(int ms) {
        int totalSec = Math.max(0, ms / 1000);
        int h = totalSec / 3600;
        int m = (totalSec % 3600) / 60;
        int s = totalSec % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
