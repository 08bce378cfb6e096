/*
 * A read-only form row built on the horizontal row layout; setValue writes into the form_value
 * text view, which the constructor looks up once.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Read-only row: title left, value right.
 */
public class FormText extends FormRow {

    private TextView mValue;

    public FormText(Context context) {
        this(context, null);
    }

    public FormText(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_text, HORIZONTAL);
        mValue = (TextView) findViewById(R.id.form_value);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
