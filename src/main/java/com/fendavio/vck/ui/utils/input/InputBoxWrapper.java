/*
 * Adds click logic to an existing chat input layout, switching between a text row and a
 * voice-record panel and passing sent text and recorded audio to an InputBoxCallback. bind is the
 * only way to create one: it stores the activity, container and callback, then init looks up the
 * child views and sets the listeners, so every other method relies on init having run. The
 * enableVoice flag, shared with the voice-icon listener, decides whether tapping that icon enters
 * voice mode.
 */
package com.fendavio.vck.ui.utils.input;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.audio.AudioRecorderMp3Button;
import com.fendavio.vck.app.audio.OnAudioRecoredCallback;

import java.io.File;

public class InputBoxWrapper {
    private Activity mActivity;
    private ViewGroup container;
    private InputBoxCallback callback;
    private boolean isVoiceMode = false;
    private boolean isEmojiMode = false;
    private boolean isExtendMode = false;
    private boolean enableVoice=true;
    private ImageView iv_voice; //语音模式的按钮
    private View iv_keyboard; //键盘模式的按钮
    private View ll_voice; //语音输入模式
    private AudioRecorderMp3Button btn_voice;
    private EditText et_content; //输入模式
    private View iv_face_normal, iv_face_checked, btn_more, btn_send; //输入模式2
    private View rl_bottom;//下方   输入模式和语音模式
    private View rl_edit;//输入

    /**
     * The container must hold views with every id that init looks up, and the ones cast to
     * ImageView, AudioRecorderMp3Button and EditText must be of those types.
     */
    public static InputBoxWrapper bind(Activity act, ViewGroup view, InputBoxCallback callback) {
        InputBoxWrapper ibw = new InputBoxWrapper();
        ibw.mActivity = act;
        ibw.container = view;
        ibw.callback = callback;
        ibw.init();
        return ibw;
    }

    private InputBoxWrapper() {

    }

    /**
     * Only the icon image and the flag change here; if the voice panel is already open it stays
     * open until the keyboard icon is tapped, and while the flag is false, taps on the voice icon
     * are ignored.
     */
    public void setEnableVoice(boolean enable){
        this.enableVoice=enable;
        if(enableVoice){
            iv_voice.setImageResource(R.drawable.ease_chatting_setmode_voice_btn);
        }else{
            iv_voice.setImageResource(R.drawable.home_pinglun);
        }
    }

    private void init() {
        iv_voice = ((ImageView) container.findViewById(R.id.iv_voice));
        iv_keyboard = container.findViewById(R.id.iv_keyboard);
        ll_voice = container.findViewById(R.id.ll_voice);
        btn_voice = ((AudioRecorderMp3Button) container.findViewById(R.id.btn_voice));
        et_content = ((EditText) container.findViewById(R.id.et_content));
        iv_face_normal = container.findViewById(R.id.iv_face_normal);
        iv_face_checked = container.findViewById(R.id.iv_face_checked);
        btn_more = container.findViewById(R.id.btn_more);
        btn_send = container.findViewById(R.id.btn_send);
        rl_bottom = container.findViewById(R.id.rl_bottom);
        rl_edit=container.findViewById(R.id.rl_edit);

        //一些初始显隐逻辑
        btn_more.setVisibility(View.GONE);
        btn_send.setVisibility(View.VISIBLE);
        ll_voice.setVisibility(View.GONE);
        rl_edit.setVisibility(View.VISIBLE);
        hideView(iv_keyboard);
        showView(iv_voice);

        //键盘模式->语音模式
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!enableVoice){
                    return;
                }
                hideView(iv_voice);
                showView(iv_keyboard);
                showView(ll_voice);
                hideView(rl_edit);
            }
        });


        //语音模式->键盘模式
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(iv_keyboard);
                showView(iv_voice);
                showView(rl_edit);
                hideView(ll_voice);
            }
        });



        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed and the field is not cleared; the callback can call
                // clearText once it has handled the text.
                callback.onSendClick(InputBoxWrapper.this, et_content.getText().toString());
            }
        });

        btn_voice.setOnAudioRecoredCallback(new OnAudioRecoredCallback() {
            @Override
            public void onAudioRecordFinish(File file, long sec) {
                // The recorder's duration value is passed on unchanged as the time argument.
                callback.onAudioReady(InputBoxWrapper.this, file, sec);
            }
        });
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void clearText() {
        et_content.setText("");
    }

    public void setContent(String txt) {
        et_content.setText(txt);
        // txt must be non-null, because its length places the cursor after the last character.
        et_content.setSelection(txt.length());
    }

    public EditText getEditText(){
        return et_content;
    }
}
