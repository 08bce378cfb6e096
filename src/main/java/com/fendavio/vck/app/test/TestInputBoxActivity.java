/*
 * Lets a user type or record into a bound input box and play the recording back. Send clicks toast
 * the text, or a warning when it is empty. When a recording is ready, its path, whether the file
 * exists and its duration are shown, and the path is kept in audioPath. The play button reads that
 * field and starts playback through AudioPlayer together with a frame animation, which is stopped
 * when the player reports completion.
 */
package com.fendavio.vck.app.test;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.audio.play.AudioPlayAnimation;
import com.fendavio.vck.app.audio.play.AudioPlayer;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.input.InputBoxCallback;
import com.fendavio.vck.ui.utils.input.InputBoxWrapper;

import java.io.File;

import org.torbevo.core.Lang;

public class TestInputBoxActivity extends BaseActivity {

    /**
     * Absolute path of the latest recording, set by onAudioReady; it is null until the first
     * recording, and then the play button only shows a prompt.
     */
    private String audioPath;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_test_input;
    }

    @Override
    protected void onCreate2(View rootview, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootview, savedInstanceState);

        final TextView tv_path = (TextView) id(R.id.tv_path);
        final TextView tv_time = (TextView) id(R.id.tv_time);
        final TextView tv_play = (TextView) id(R.id.tv_play);
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and an empty string alike, so this also covers the
                // case where nothing has been recorded yet.
                if(!TextUtils.isEmpty(audioPath)){
                    AudioPlayer.play(audioPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Toaster.toastShort("播放完了");
                            AudioPlayAnimation.getDefault().stop();
                        }
                    });
                    // The animation starts right after playback is requested; the completion
                    // listener above is the only place that stops it.
                    playAnim();
                }else{
                    Toaster.toastShort("还没录音");
                }
            }
        });

        ViewGroup v = (ViewGroup) findViewById(R.id.input_box);
        InputBoxWrapper.bind(this, v, new InputBoxCallback() {
            @Override
            public void onSendClick(InputBoxWrapper wrapper, String content) {
                if(Lang.isEmpty(content)){
                    Toaster.toastShort("内容不能为空!");
                }else{
                    Toaster.toastShort(content);
                }
            }

            @Override
            public void onAudioReady(InputBoxWrapper wrapper, File audioFile, long duration) {
                tv_path.setText("路径：" + audioFile.getAbsolutePath() + "\n文件是否存在：" + audioFile.exists());
                // Dividing by 1000f keeps the fraction, so a duration of 2500 shows as 2500ms and
                // 2.5s.
                tv_time.setText("时长：" + duration + "ms    " + duration / 1000f + "s");

                audioPath = audioFile.getAbsolutePath();
            }
        });
    }

    private void playAnim(){
        ImageView iv = (ImageView) id(R.id.iv_voice_anim);
        // The image's drawable must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        AudioPlayAnimation.getDefault()
                .bind(anim)
                .play();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }
}
