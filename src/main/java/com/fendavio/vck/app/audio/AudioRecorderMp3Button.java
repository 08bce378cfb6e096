/*
 * Press-and-hold button that records an MP3 voice clip with the shared AudioMp3Recorder and shows
 * progress in a DialogManager dialog. The long press sets mReady and starts recording, and the
 * recorder's onPrepared callback sets isRecording. Moving the finger outside the button's bounds,
 * with 50 px of vertical slack, switches to the want-cancel state, and moving back restores
 * recording. On release, a clip that never started or ran under 600 ms is deleted. It is kept and
 * handed to OnAudioRecoredCallback in the recording state, or deleted in the want-cancel state.
 * Each release or cancel ends with reset.
 */
package com.fendavio.vck.app.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendavio.vck.R;

public class AudioRecorderMp3Button extends AppCompatButton {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_CANCEL = 3;
    /**
     * Vertical slack in pixels: the finger may go up to 50 px past the top or bottom edge and
     * still count as recording, while horizontally any point outside the width counts as cancel.
     */
    private static final int Y_DISTANCE = 50;

    private int mCurState = STATE_NORMAL;//当前状态
    private boolean isRecording = false;//是否在录音中
    private boolean mReady;//是否触发onLongClick
    private AudioMp3Recorder mAudioManager;//录音的工具类
    private DialogManager mDialogManager;//对话框
    private Handler mHandler;//用于延迟取消对话框
    private int lastX = 0;
    private int lastY = 0;

    private OnAudioRecoredCallback onAudioRecoredCallback;

    public void setOnAudioRecoredCallback(OnAudioRecoredCallback o){
        onAudioRecoredCallback = o;
    }

    public AudioRecorderMp3Button(Context context) {
        super(context);
        init();
    }

    public AudioRecorderMp3Button(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecorderMp3Button(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper());
        mDialogManager = new DialogManager(getContext());
        // AudioMp3Recorder is a singleton, so all such buttons share one recorder along with the
        // file and duration of its last recording.
        mAudioManager = AudioMp3Recorder.getInstance();
        // The shared recorder has one listener slot, so each long press hands it this listener
        // before recording starts: the button that records gets onPrepared and level updates.
        final AudioStateListener stateListener = new AudioStateListener() {
            @Override
            public void onPrepared() {
                mDialogManager.showRecordingDialog();
                isRecording = true;
            }

            @Override
            public void onLevelChange(int level) {
                mDialogManager.updateVoiceLevel(level);
            }
        };

        //设置button的长按事件监听
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.setOnAudioStateListener(stateListener);
                // prepareAudio starts recording immediately and, if the start succeeds, posts
                // onPrepared to the main thread, which sets isRecording and shows the dialog.
                mAudioManager.prepareAudio();
                return false;
            }
        });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // The recording look is applied when the finger goes down. isRecording is still
                // false, so changeState leaves the dialog alone at this point.
                changeState(STATE_RECORDING);
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves do nothing until onPrepared has set isRecording, so sliding away before
                // recording starts cannot enter the want-cancel state.
                if (isRecording)
                {
                    if (wantToCancel(x, y))
                    {
                        changeState(STATE_WANT_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // No long press means an ordinary tap: the state is reset and the base class
                // handles the release normally.
                if (!mReady)
                {
                    reset();
                    return super.onTouchEvent(event);
                }
                /**
                 * 长按还没等到任何响应就抬起按钮
                 * 长按触发，按了不足0.6秒就抬起按钮
                 */
                if(!isRecording || mAudioManager.getAudioTimeMillis() < 0.6f * 1000){
                    // Discards the clip if onPrepared never arrived or fewer than 600 ms of timer
                    // ticks were counted. For example, after 500 ms, 500 < 600, so the file is
                    // deleted and the too-short hint shows for 1300 ms before the dialog is
                    // dismissed; a clip of 600 ms is kept.
                    mAudioManager.cancel();
                    isRecording = false;
                    mDialogManager.tooShort();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialogManager.dismissDialog();
                        }
                    }, 1300);
                }else if (mCurState == STATE_RECORDING)//正常录制结束
                {
                    mDialogManager.dismissDialog();
                    // release stops recording and keeps the file. getAudioFile and
                    // getAudioTimeMillis still refer to this clip until the next prepareAudio
                    // replaces them.
                    mAudioManager.release();

                    if (onAudioRecoredCallback != null)
                    {
                        onAudioRecoredCallback.onAudioRecordFinish(mAudioManager.getAudioFile(), mAudioManager.getAudioTimeMillis());
                    }

                } else if (mCurState == STATE_WANT_CANCEL)//想要取消
                {
                    mDialogManager.dismissDialog();
                    mAudioManager.cancel();
                }
                // Reset follows every branch, so the next press begins in the normal state with
                // both flags cleared.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken from the button (a parent took it over, or the window lost
                // focus), so a recording that was started is discarded.
                if (mReady)
                {
                    mDialogManager.dismissDialog();
                    mAudioManager.cancel();
                }
                reset();
                break;
        }
        // Every event also goes to the base class, which keeps pressed-state drawing and
        // long-press detection working; the long-press listener relies on the base class having
        // seen ACTION_DOWN.
        return super.onTouchEvent(event);
    }

    /**
     * 恢复状态及标志位
     */
    private void reset()
    {
        isRecording = false;
        mReady = false;
        changeState(STATE_NORMAL);
    }


    /**
     * 设置松开时取消发送，还是发送录音本身
     */
    private boolean wantToCancel(int x, int y)
    {
        // Coordinates are relative to the button. For width 300 and height 100, x = -1 or 301
        // cancels; y = -50 still records while y = -51 cancels; y = 150 records while y = 151
        // cancels.
        return x < 0 || x > getWidth()
                || y < -Y_DISTANCE || y > getHeight() + Y_DISTANCE;
    }

    /**
     * 根据状态持续改变底部状态
     */
    private void changeState(int state)
    {
        // Calls with the current state are no-ops, so ACTION_MOVE can call this on every event
        // without redoing the background, text or dialog.
        if (mCurState != state)
        {
            mCurState = state;
            switch (state)
            {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.sel_audio_record_button_bg);
                    setText("\u6309\u4f4f\u8bf4\u8bdd");
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.sel_audio_record_button_recording_bg);
                    setText("\u677e\u5f00\u7ed3\u675f");
                    // The dialog only switches to its recording view once onPrepared has set
                    // isRecording, which includes sliding back from the want-cancel area.
                    if (isRecording)
                    {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setBackgroundResource(R.drawable.sel_audio_record_button_recording_bg);
                    setText("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001");
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }
}
