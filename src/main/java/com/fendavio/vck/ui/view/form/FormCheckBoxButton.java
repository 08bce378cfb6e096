/*
 * Inflates the switch layout through FormRow and forwards each switch change to the callback, with
 * position 0 and the current title text.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * Switch row: title left, an on/off switch right. A change is reported as (0, title, isChecked).
 */
public class FormCheckBoxButton extends FormRow {

    private Switch mSwitch;
    private OnCheckChangedCallback mCallback;

    public FormCheckBoxButton(Context context) {
        this(context, null);
    }

    public FormCheckBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_check_button, HORIZONTAL);
        // Found after super returns, by which point FormRow has already inflated the layout into
        // this row.
        mSwitch = (Switch) findViewById(R.id.form_switch);
        // OnCheckedChangeListener fires on every state change, including setChecked from code, so
        // setChecked with a new value also reaches the callback.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallback != null) {
                    mCallback.onCheckChanged(0, mTitle.getText().toString(), isChecked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    /**
     * Replaces any earlier callback; passing null stops reporting.
     */
    public void setOnCheckedChangedCallback(OnCheckChangedCallback callback) {
        mCallback = callback;
    }
}
