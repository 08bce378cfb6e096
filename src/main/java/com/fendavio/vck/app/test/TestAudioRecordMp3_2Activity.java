/*
 * Records audio through the mp3 recorder button and plays back the last file it produced. When
 * recording finishes, the callback shows the path, the file's existence and the length, and keeps
 * the path in audioPath. A tap on the play text passes that path to AudioPlayer and starts a voice
 * animation, which the completion listener stops. Taps before the first recording only show a
 * toast.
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
import com.fendavio.vck.app.audio.AudioRecorderMp3Button;
import com.fendavio.vck.app.audio.OnAudioRecoredCallback;
import com.fendavio.vck.app.audio.play.AudioPlayAnimation;
import com.fendavio.vck.app.audio.play.AudioPlayer;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;

public class TestAudioRecordMp3_2Activity extends BaseActivity {

    /**
     * Latest recording's absolute path; stays null until a recording finishes, then each new
     * recording overwrites it.
     */
    private String audioPath;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_test_audio_mp3_2;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        final TextView tv_path = (TextView) id(R.id.tv_path);
        final TextView tv_time = (TextView) id(R.id.tv_time);
        final TextView tv_play = (TextView) id(R.id.tv_play);

        final AudioRecorderMp3Button record = (AudioRecorderMp3Button) id(R.id.id_recorder_button);
        record.setOnAudioRecoredCallback(new OnAudioRecoredCallback() {
            @Override
            public void onAudioRecordFinish(File audioFile, long timeMillis) {
                tv_path.setText("路径：" + audioFile.getAbsolutePath() + "\n文件是否存在：" + audioFile.exists());
                // The float division keeps fractional seconds: 1500 ms shows as 1.5s instead of 1.
                tv_time.setText("时长：" + timeMillis + "ms    " + timeMillis / 1000F + "s");
                audioPath = audioFile.getAbsolutePath();
            }
        });

        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null and an empty path count as no recording yet.
                if(!TextUtils.isEmpty(audioPath)) {
                    AudioPlayer.play(audioPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Toaster.toastShort("播放完了");
                            AudioPlayAnimation.getDefault().stop();
                        }
                    });

                    // The animation and the completion listener share the default
                    // AudioPlayAnimation, so the stop call ends the animation started here.
                    playAnim();
                }else{
                    Toaster.toastShort("还没录音");
                }
            }
        });
    }

    /**
     * iv_voice_anim must hold an AnimationDrawable, or the cast throws ClassCastException.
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
