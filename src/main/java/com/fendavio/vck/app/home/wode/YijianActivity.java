/*
 * Feedback form: the send button's background shows whether the text box has content, an empty
 * send shows a toast, and a non-empty send shows a thank-you dialog whose button clears the box.
 * The back button closes the screen.
 */
package com.fendavio.vck.app.home.wode;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendavio.vck.R;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.view.dialog.IOSDialog;

public class YijianActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Feedback text box; its content drives the send button's look and is checked again on send.
     */
    @BindView(R.id.centent)
    EditText centent;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.action)
    TextView action;

    @Override
    public int getViewRes() {
        return R.layout.activity_yijian;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("意见反馈");
        // The title bar's action slot stays in the layout but is hidden.
        action.setVisibility(View.INVISIBLE);

        centent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // View.setBackground needs API 16, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = centent.getText().toString();

                // Empty text gives the plain button shape, any text the send shape; clearing the
                // box from the dialog runs this again and restores the plain shape.
                if (TextUtils.isEmpty(s1)) {
                    send.setBackground(getResources().getDrawable(R.drawable.shape_yijian_btn));
                } else {
                    send.setBackground(getResources().getDrawable(R.drawable.shape_yijian_btn_send));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.send, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                final String s = centent.getText().toString();
                // Checked again on click, since the background change does not disable the button.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(this, "说点儿什么吧", Toast.LENGTH_LONG).show();
                } else {
                    IOSDialog.showMsgDialog(this, "感谢您的意见和建议", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            centent.setText("");
                        }
                    }).show();

                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
