/*
 * Shows the press-to-talk overlay in a dialog that is built on the first showRecordingDialog call
 * and kept for reuse after dismissDialog. recording, wantToCancel and tooShort restyle the icon,
 * voice image and label, but only while the dialog is showing. Before the first show, those
 * methods and updateVoiceLevel do nothing.
 */
package com.fendavio.vck.app.audio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * The press-to-talk overlay: a microphone with a voice-level bar while recording, a cancel sign
 * while the finger is above the button, and a warning when the clip was too short.
 */
public class DialogManager {

    /** Levels come in as 1..7 (the MP3 recorder may report 8: clamped). */
    public static final int MAX_LEVEL = 7;

    private final Context mContext;
    /**
     * Null until the first showRecordingDialog; the dialog and its three views are created
     * together and are never cleared.
     */
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        if (mDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
            mIcon = (ImageView) view.findViewById(R.id.recorder_dialog_icon);
            mVoice = (ImageView) view.findViewById(R.id.recorder_dialog_voice);
            mLabel = (TextView) view.findViewById(R.id.recorder_dialog_label);
            mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
            mDialog.setContentView(view);
            // The back key cannot close the overlay; only dismissDialog does.
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                // Cleared so that the screen behind the overlay is not darkened.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Each show resets the recording look and the lowest level, so a cancel or too-short state
        // from the last use does not reappear.
        setRecording();
        updateVoiceLevel(1);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void setRecording() {
        mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        mVoice.setVisibility(View.VISIBLE);
        mLabel.setText("手指上滑，取消发送");
        mLabel.setBackgroundColor(Color.TRANSPARENT);
    }

    public void recording() {
        if (isShowing()) {
            setRecording();
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_menu_revert);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("松开手指，取消发送");
            // Only this state sets a red label, and the other states reset it to transparent, so
            // each state has to set the background itself.
            mLabel.setBackgroundColor(0xFFD32F2F);
        }
    }

    public void tooShort() {
        if (isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_dialog_alert);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("录音时间过短");
            mLabel.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window went away with its activity.
            }
        }
    }

    /** level 1..7; values out of range are clamped. */
    public void updateVoiceLevel(int level) {
        if (mVoice == null) return;
        if (level < 1) level = 1;
        if (level > MAX_LEVEL) level = MAX_LEVEL;
        // Maps 1..7 onto the drawable level range 0..10000 with integer division: 7 gives 10000, 4
        // gives 40000 / 7 = 5714, and 1 gives 1428.
        mVoice.setImageLevel(level * 10000 / MAX_LEVEL);
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
