package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Read-only row: title left, value right.
 */
public class FormText extends LinearLayout {

    private TextView mTitle;
    private TextView mValue;

    public FormText(Context context) {
        this(context, null);
    }

    public FormText(Context context, AttributeSet attrs) {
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
        LayoutInflater.from(context).inflate(R.layout.view_form_text, this, true);
        mTitle = (TextView) findViewById(R.id.form_title);
        mValue = (TextView) findViewById(R.id.form_value);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
