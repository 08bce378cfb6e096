/*
 * Builds RadioButtons into a RadioGroup, which keeps them exclusive, and keeps their generated ids
 * in mIds so a checked id maps back to its position in mItems. setItems rebuilds everything with
 * the callback detached, so only user picks reach it.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendavio.vck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row: title left, the options in one line right. A pick is reported as
 * (position, value, true).
 */
public class FormRadioGroup extends FormRow {

    private RadioGroup mGroup;
    /**
     * Holds the caller's list itself, not a copy; position lookups read it when a pick is
     * reported.
     */
    private List<String> mItems = new ArrayList<>();
    private final List<Integer> mIds = new ArrayList<>();
    private OnCheckChangedCallback mCallback;

    public FormRadioGroup(Context context) {
        this(context, null);
    }

    public FormRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_radio_group, HORIZONTAL);
        mGroup = (RadioGroup) findViewById(R.id.form_radio_group_options);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports -1 and unknown ids give -1, so both are ignored here.
                int position = mIds.indexOf(checkedId);
                if (position >= 0 && mCallback != null) {
                    mCallback.onCheckChanged(position, mItems.get(position), true);
                }
            }
        });
    }

    /**
     * Replaces the options; selected (if a valid index) is checked without a callback.
     */
    public void setItems(List<String> items, int selected) {
        // The callback is detached during the rebuild because clearCheck and check both fire the
        // group listener.
        OnCheckChangedCallback callback = mCallback;
        mCallback = null;
        mGroup.clearCheck();
        mGroup.removeAllViews();
        mIds.clear();
        mItems = items == null ? new ArrayList<String>() : items;
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup tracks its checked child by id, so each button needs a unique one.
            rb.setId(generateViewId());
            rb.setSaveEnabled(false);
            rb.setText(mItems.get(i));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rb.setTextColor(getResources().getColor(R.color.font_black));
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // The gap goes only between buttons: at density 3, the 12 dp is 36 px to the left
                // of every button except the first.
                lp.leftMargin = gap;
            }
            mGroup.addView(rb, lp);
            mIds.add(rb.getId());
        }
        if (selected >= 0 && selected < mIds.size()) {
            mGroup.check(mIds.get(selected));
        }
        mCallback = callback;
    }

    public void setOnCheckedChangedCallback(OnCheckChangedCallback callback) {
        mCallback = callback;
    }
}
