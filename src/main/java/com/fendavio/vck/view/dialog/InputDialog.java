/*
 * Bottom-anchored dialog as wide as the screen, with one text field prefilled from defaultText. A
 * tap on submit passes the field's text to the callback only when the text is non-empty, and the
 * dialog does not dismiss itself on submit. After onCreate, a task on the UI thread asks for the
 * soft keyboard on the field 200 ms later.
 */
package com.fendavio.vck.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.BaseDialog;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.thread.Task;
import org.torbevo.thread.ThreadManager;

public class InputDialog extends BaseDialog {


    private OnSubmitClickCallback mOnSubmitClickCallback;

    private String content;
    /**
     * defaultText is held in content only until onCreate copies it into the field.
     */
    public InputDialog(Context context, String defaultText, final int limitCount, OnSubmitClickCallback onSubmitClickCallback) {
        super(context);
        mOnSubmitClickCallback = onSubmitClickCallback;
        content = defaultText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Applies the full-screen width, for example 1080 on a display 1080 pixels wide, with the
        // height wrapping the content.
        resetWidth();
        getWindow().setGravity(Gravity.BOTTOM);

        final EditText etUrl  = (EditText) findViewById(R.id.et_url);
        Lang.setText(etUrl, content);
        View tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSubmitClickCallback != null) {
                    String url = etUrl.getText().toString();
                    // Only zero-length text is skipped, so text made only of spaces still reaches
                    // the callback. With a null callback the tap does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        mOnSubmitClickCallback.onSubmitClicked(url);
                    }

                }

            }
        });

        // The keyboard request runs on the UI thread after a 200 ms delay instead of inline during
        // creation. The dialog is passed as the task's owner.
        ThreadManager.getDefault().runOnUiThread(this, new Task(this) {
            @Override
            public Object run() {
                InputMethodManager inputManager = (InputMethodManager) etUrl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etUrl, 0);
                return null;
            }
        }, 200);
    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and in that case nothing is
     * hidden.
     */
    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) AppCore.app().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Receives the field's text exactly as typed, untrimmed.
     */
    public interface OnSubmitClickCallback{
        void onSubmitClicked(String url);
    }
}
