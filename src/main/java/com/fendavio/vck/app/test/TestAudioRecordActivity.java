/*
 * Records audio with the recorder button and plays back the latest recording. The recorder
 * callback shows the file path, whether the file exists and the length, then stores the path in
 * audioPath. Tapping the play text passes that path to AudioPlayer and starts a voice animation,
 * which the completion listener stops. Nothing can play until at least one recording has finished.
 */
package com.fendavio.vck.app.test;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.audio.AudioRecorderButton;
import com.fendavio.vck.app.audio.OnAudioRecoredCallback;
import com.fendavio.vck.app.audio.play.AudioPlayAnimation;
import com.fendavio.vck.app.audio.play.AudioPlayer;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;

public class TestAudioRecordActivity extends BaseActivity {

    /**
     * Absolute path of the latest recording; null until the first callback, and replaced by each
     * new recording.
     */
    private String audioPath;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_test_audio;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        final TextView tv_path = (TextView) id(R.id.tv_path);
        final TextView tv_time = (TextView) id(R.id.tv_time);
        final TextView tv_play = (TextView) id(R.id.tv_play);

        final AudioRecorderButton record = (AudioRecorderButton) id(R.id.id_recorder_button);
        record.setOnAudioRecoredCallback(new OnAudioRecoredCallback() {
            @Override
            public void onAudioRecordFinish(File audioFile, long timeMillis) {
                tv_path.setText("路径：" + audioFile.getAbsolutePath() + "\n文件是否存在：" + audioFile.exists());
                // Dividing by 1000F keeps the fraction, so 2500 ms shows as 2.5s; integer division
                // would show 2.
                tv_time.setText("时长：" + timeMillis + "ms    " + timeMillis / 1000F + "s");
                audioPath = audioFile.getAbsolutePath();
            }
        });

        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as not yet recorded.
                if(!TextUtils.isEmpty(audioPath)) {
                    AudioPlayer.play(audioPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Toaster.toastShort("播放完了");
                            AudioPlayAnimation.getDefault().stop();
                        }
                    });

                    // Starts the animation right after playback is requested; the completion
                    // listener stops it through the same shared default AudioPlayAnimation.
                    playAnim();
                }else{
                    Toaster.toastShort("还没录音");
                }
            }
        });
    }

    /**
     * The cast requires iv_voice_anim to hold an AnimationDrawable; any other drawable throws
     * ClassCastException.
     */
    private void playAnim(){
        ImageView iv = (ImageView) id(R.id.iv_voice_anim);
        //播放语音的动画
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        AudioPlayAnimation.getDefault().bind(anim).play();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }
}
