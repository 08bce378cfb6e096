/*
 * Makes the whole row clickable and toggles the check box from the row's click listener, reporting
 * the new state with position 0 and the title text.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Check row: title left, a check box right; a tap anywhere on the row toggles it. A change is
 * reported as (0, title, isChecked).
 */
public class FormCheckBoxItem extends FormRow {

    private CheckBox mCheckBox;
    private OnCheckChangedCallback mCallback;

    public FormCheckBoxItem(Context context) {
        this(context, null);
    }

    public FormCheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_check_item, HORIZONTAL);
        mCheckBox = (CheckBox) findViewById(R.id.form_checkbox);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens before the report, so the callback receives the state after
                // the tap.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                if (mCallback != null) {
                    mCallback.onCheckChanged(0, mTitle.getText().toString(), mCheckBox.isChecked());
                }
            }
        });
    }

    /**
     * No listener sits on the check box itself, so setting it from code is not reported; only row
     * taps are.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnCheckedChangedCallback(OnCheckChangedCallback callback) {
        mCallback = callback;
    }
}
