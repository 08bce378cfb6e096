package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Input row: title left, a one-line text field right.
 */
public class FormInput extends LinearLayout {

    private TextView mTitle;
    private EditText mEdit;

    public FormInput(Context context) {
        this(context, null);
    }

    public FormInput(Context context, AttributeSet attrs) {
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
        LayoutInflater.from(context).inflate(R.layout.view_form_input, this, true);
        mTitle = (TextView) findViewById(R.id.form_title);
        mEdit = (EditText) findViewById(R.id.form_edit);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }

    public void setValue(String value) {
        mEdit.setText(value);
        if (value != null) {
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    public String getValue() {
        return mEdit.getText().toString();
    }
}
