/*
 * Plays a remote video with a custom controller: play/pause button, progress bar with elapsed and
 * total time, volume bar and full-screen toggle. A self-reposting handler message (what 0)
 * refreshes the times and progress every 500 ms; pausing, dragging the progress bar, onPause and
 * onDestroy remove it, and pressing play or ending a drag sends it again. Vertical swipes on the
 * video change window brightness on the left half and music volume on the right, showing an
 * overlay until the finger lifts. The toggle and back key only request an orientation;
 * onConfigurationChanged then resizes the video, swaps full-screen flags and updates isFullScreen.
 */
package com.fendavio.vck.app.test;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.Toaster;

import org.torbevo.core.Lang;

public class TestVideoViewActivity4 extends AppCompatActivity{
    /**
     * Position of the previous touch event on the video; each move step of a swipe is measured
     * from it.
     */
    float lastX;
    float lastY;
    VideoView videoView;
    private AudioManager audioManager;
    private int screenWidth;
    private int screenHeight;
    boolean isAdjust = false;    //是否在滑动调整音量，默认不是

    View slide_controller;
    SeekBar volumn_seek;
    LinearLayout controller_bar;
    ImageView pause_img;
    ImageView screen_img;
    TextView time_current_tv;
    TextView time_total_tv;
    SeekBar play_seek;
    int threashold = 54;   //屏幕移动阈值

    /**
     * Message 0 is a polling tick: it copies the current position and duration in milliseconds to
     * the labels and progress bar, then posts itself again 500 ms later.
     */
    private Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                int currentPosition = videoView.getCurrentPosition();
                int totalDuration = videoView.getDuration();
                formatTime(time_current_tv, currentPosition);
                formatTime(time_total_tv, totalDuration);
                // The max is set again on every tick because getDuration is only known once the
                // stream is prepared; progress and max share the millisecond unit, so a dragged
                // value can go straight to seekTo.
                play_seek.setMax(totalDuration);
                play_seek.setProgress(currentPosition);

                UIHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    };
    /**
     * Set only in onConfigurationChanged, so it follows the actual orientation, not the latest
     * request.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_video_view4);

        videoView = (VideoView) findViewById(R.id.video_view);
        init();

        String path = "http://video.example/12.mp4";
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();

        // Starts the polling tick that keeps the time labels and progress bar current.
        UIHandler.sendEmptyMessage(0);
    }

    private void init(){
        // Screen height must be read before any swipe, since changeVolume and changeBrightness
        // divide by it.
        initSize();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        slide_controller = findViewById(R.id.slide_controller);
        // The brightness and volume overlay stays hidden until a vertical swipe shows it.
        slide_controller.setVisibility(View.GONE);
        controller_bar = (LinearLayout) findViewById(R.id.controller_bar);
        pause_img = (ImageView) findViewById(R.id.pause_img);
        screen_img = (ImageView) findViewById(R.id.screen_img);
        time_current_tv = (TextView) findViewById(R.id.time_current_tv);
        time_total_tv = (TextView) findViewById(R.id.time_total_tv);
        volumn_seek = (SeekBar) findViewById(R.id.volumn_seek);
        play_seek = (SeekBar) findViewById(R.id.play_seek);
        video_view_container = (RelativeLayout) findViewById(R.id.video_view_container);

        pause_img.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // The icon shows the action the next tap performs, and the tick runs only while
            // playing.
            if (videoView.isPlaying()) {
                pause_img.setImageResource(R.drawable.vv_player_play);
                videoView.pause();
                UIHandler.removeMessages(0);
            } else {
                pause_img.setImageResource(R.drawable.vv_player_pause);
                videoView.start();
                UIHandler.sendEmptyMessage(0);
            }
        }});
        play_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { @Override//播放条拖动
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both user drags and the tick's setProgress, so the elapsed label
                // follows the thumb during a drag even though the tick is stopped.
                formatTime(time_current_tv, progress);
        }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {//拖动开始
                UIHandler.removeMessages(0);//移除timer回调
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { //拖动结束
                int progress = seekBar.getProgress();
                // Seeking happens only on release, so the stream is not asked to seek on every
                // step of a drag.
                videoView.seekTo(progress);
                UIHandler.sendEmptyMessage(0);//添加回调
            }
        });

        // The volume bar uses the music stream's own step range, 0 to max, so its progress can be
        // passed straight to setStreamVolume.
        int maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumn_seek.setMax(maxVolumn);
        volumn_seek.setProgress(currentVolumn);  //设置当前进度
        volumn_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        screen_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFullScreen){
                    // Only requests the rotation; layout, window flags and isFullScreen change in
                    // onConfigurationChanged.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //滑动调节亮度和音量
                float x = event.getX();
                float y = event.getY();
                // ACTION_DOWN does nothing here, but the assignment at the end still records the
                // start point, so the first move is measured from where the finger landed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = x-lastX;
                    float dy = y-lastY;
                    float abs_dx = Math.abs(dx);
                    float abs_dy = Math.abs(dy);
                    // A step counts as vertical only when it moves further up or down than
                    // sideways; equal movement is treated as horizontal.
                    if(abs_dx < abs_dy){
                        //竖向滑动，调整
                        isAdjust = true;
                    }else{
                        //横向滑动，不调整
                        isAdjust = false;
                    }

                    if (isAdjust) {
                        int w = videoView.getWidth();
                        //左边亮度 右边音量
                        if (x < (w / 2) ) {
                            slide_controller.setVisibility(View.VISIBLE);
                            // dy is negated because screen y grows downward: an upward swipe gives
                            // a negative dy and must raise the value.
                            changeBrightness(-dy);
                        } else {
                            slide_controller.setVisibility(View.VISIBLE);
                            changeVolume(-dy);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger only hides the overlay; the last brightness and volume
                    // stay in force.
                    slide_controller.setVisibility(View.GONE);
                }

                lastX = x;
                lastY = y;
                // Returning true consumes every event, so the view's own touch handling does not
                // run.
                return true;
            }
        });
    }

    private void changeVolume(float dy) {
        // The level is read on each call, so changes made by hardware keys or the volume bar
        // become the base for the next step.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A swipe of the full screen height changes volume by 3 × max. Example: screenHeight 1920,
        // max 15, dy 64 gives 1.5: 1 step now, the 0.5 left is kept for the next move events.
        mVolumeDelta += (dy / screenHeight) * max * 3;
        int delta = (int) mVolumeDelta;
        mVolumeDelta -= delta;
        // Clamped to the stream range: with max 15 and current 14, a delta of 3 gives 15.
        int volume = Math.min(Math.max((current + delta), 0), max);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Keeps the volume bar in step; its change listener then sets the same volume again.
        volumn_seek.setProgress(volume);

        ImageView iv_slide_controller = (ImageView) findViewById(R.id.iv_slide_controller);
        ImageView iv_slide_controller_background = (ImageView) findViewById(R.id.iv_slide_controller_background);
        ImageView iv_slide_controller_progress = (ImageView) findViewById(R.id.iv_slide_controller_progress);
        TextView tv_slide_controller = (TextView) findViewById(R.id.tv_slide_controller);

        iv_slide_controller.setImageResource(R.drawable.ic_volumn);
        ViewGroup.LayoutParams lp = iv_slide_controller_progress.getLayoutParams();
        // The fill is 94 dp wide at full volume; 1.0f makes the ratio a float, so volume 5 of max
        // 15 gives a third of 94 dp in pixels, truncated to an int.
        lp.width = (int) (1.0f * Lang.dip2px(94) * volume / max);
        iv_slide_controller_progress.setLayoutParams(lp);
    }
    /**
     * Fraction of a volume step carried from one move event to the next, so slow swipes still add
     * up to whole steps.
     */
    float mVolumeDelta;

    private void changeBrightness(float dy) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With no override set, this is BRIGHTNESS_OVERRIDE_NONE (-1), so the first adjustment
        // starts from the system brightness (0 to 255).
        mBrightness = lp.screenBrightness;
        if (mBrightness < 0) {
            // A missing setting falls back to 255, full brightness; dividing by 255f maps it to
            // the window's 0 to 1 scale.
            mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        // A swipe over the whole screen height changes brightness by a third: screenHeight 1920
        // and dy 64 give about 0.011.
        float delta = dy / screenHeight / 3;
        mBrightness = mBrightness + delta;
        if (mBrightness > 1.0f) {
            mBrightness = 1.0f;
        }
        // The floor of 0.01 keeps the value positive, since a negative value would be read as no
        // override.
        if (mBrightness < 0.01f) {
            mBrightness = 0.01f;
        }
        lp.screenBrightness = mBrightness;
        getWindow().setAttributes(lp);

        ImageView iv_slide_controller = (ImageView) findViewById(R.id.iv_slide_controller);
        ImageView iv_slide_controller_background = (ImageView) findViewById(R.id.iv_slide_controller_background);
        ImageView iv_slide_controller_progress = (ImageView) findViewById(R.id.iv_slide_controller_progress);
        TextView tv_slide_controller = (TextView) findViewById(R.id.tv_slide_controller);
        iv_slide_controller.setImageResource(R.drawable.ic_brightness);
        ViewGroup.LayoutParams lp2 = iv_slide_controller_progress.getLayoutParams();
        // The fill is 94 dp scaled by brightness, so a brightness of 0.5 fills half of it.
        lp2.width = (int) (Lang.dip2px(94) * mBrightness);
        iv_slide_controller_progress.setLayoutParams(lp2);
    }
    /**
     * Working value for changeBrightness; it is overwritten from the window attributes on every
     * call.
     */
    float mBrightness;



    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up: 65000 gives 01:05 and 3725000
     * gives 01:02:05. A duration of -1 divides to 0 and shows 00:00.
     */
    private void formatTime(TextView tv, long millisecond) {
        long sec = millisecond / 1000;
        long hh = sec / 3600;
        long mm = sec % 3600 / 60;
        long ss = sec % 60;
        String text;
        if (hh != 0) { text = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else { text = String.format("%02d:%02d", mm, ss);
        }
        tv.setText(text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick while the activity is not in the foreground.
        UIHandler.removeMessages(0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback so no tick runs against the destroyed views.
        UIHandler.removeCallbacksAndMessages(null);
    }




    private void initSize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    private RelativeLayout video_view_container;

    /**
     * Gives the video and its container the same size so the container neither clips nor leaves
     * space around the video.
     */
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        videoView.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = video_view_container.getLayoutParams();
        lp2.width = width;
        lp2.height = height;
        video_view_container.setLayoutParams(lp2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape fills the window and hides the status bar; portrait restores a 240 dp high
            // video and the status bar.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Toaster.toastShort("横屏了");
            isFullScreen = true;
            screen_img.setImageResource(R.drawable.partscreen);
            // Each branch clears the opposite flag before adding its own, so the two are never set
            // together.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, Lang.dip2px(240));
            Toaster.toastShort("竖屏了");
            isFullScreen = false;
            screen_img.setImageResource(R.drawable.fullscreen);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait instead of leaving the activity.
        if(isFullScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            super.onBackPressed();
        }
    }
}
