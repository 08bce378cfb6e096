/*
 * Wraps an EditText that FormRow inflates, with setters for its hint and value and a getter that
 * returns its text as a String.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Input row: title left, a one-line text field right.
 */
public class FormInput extends FormRow {

    private EditText mEdit;

    public FormInput(Context context) {
        this(context, null);
    }

    public FormInput(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_input, HORIZONTAL);
        mEdit = (EditText) findViewById(R.id.form_edit);
    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }

    public void setValue(String value) {
        mEdit.setText(value);
        if (value != null) {
            // Puts the cursor after the new text. This is skipped for null, which TextView shows
            // as empty.
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    public String getValue() {
        // Returns the current text, which is an empty string rather than null when the field is
        // empty.
        return mEdit.getText().toString();
    }
}
