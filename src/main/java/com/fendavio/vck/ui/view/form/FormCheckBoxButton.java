package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Switch row: title left, an on/off switch right. A change is reported as (0, title, isChecked).
 */
public class FormCheckBoxButton extends LinearLayout {

    private TextView mTitle;
    private Switch mSwitch;
    private OnCheckChangedCallback mCallback;

    public FormCheckBoxButton(Context context) {
        this(context, null);
    }

    public FormCheckBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        }
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        LayoutInflater.from(context).inflate(R.layout.view_form_check_button, this, true);
        mTitle = (TextView) findViewById(R.id.form_title);
        mSwitch = (Switch) findViewById(R.id.form_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallback != null) {
                    mCallback.onCheckChanged(0, mTitle.getText().toString(), isChecked);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setOnCheckedChangedCallback(OnCheckChangedCallback callback) {
        mCallback = callback;
    }
}
