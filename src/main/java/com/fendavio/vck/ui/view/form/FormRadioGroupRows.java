/*
 * Lays RadioButtons out in a FlowLayout, which does not enforce single choice. select() therefore
 * sets every button's state itself and tracks the chosen position in mSelected. User clicks call
 * select with notify; setItems calls it without notify for the initial pick.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.layout.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice block: title on top, the options below wrapping over as many rows as their
 * widths need. A pick is reported as (position, value, true).
 */
public class FormRadioGroupRows extends FormRow {

    private FlowLayout mOptions;
    private List<String> mItems = new ArrayList<>();
    private final List<RadioButton> mButtons = new ArrayList<>();
    /**
     * -1 means nothing is selected; every setItems resets it.
     */
    private int mSelected = -1;
    private OnCheckChangedCallback mCallback;

    public FormRadioGroupRows(Context context) {
        this(context, null);
    }

    public FormRadioGroupRows(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_radio_group_rows, VERTICAL);
        mOptions = (FlowLayout) findViewById(R.id.form_radio_rows_options);
    }

    /**
     * Replaces the options; selected (if a valid index) is checked without a callback.
     */
    public void setItems(List<String> items, int selected) {
        mOptions.removeAllViews();
        mButtons.clear();
        mItems = items == null ? new ArrayList<String>() : items;
        mSelected = -1;
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            // Copied into a final local so each click listener captures its own index.
            final int position = i;
            RadioButton rb = new RadioButton(getContext());
            rb.setSaveEnabled(false);
            rb.setText(mItems.get(i));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rb.setTextColor(getResources().getColor(R.color.font_black));
            rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RadioButton click checks only that button, so select has to uncheck the
                    // rest.
                    select(position, true);
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a right margin after every option and a third of the gap above and below: at
            // density 3 that is 36 px and 12 px.
            lp.rightMargin = gap;
            lp.topMargin = gap / 3;
            lp.bottomMargin = gap / 3;
            mOptions.addView(rb, lp);
            mButtons.add(rb);
        }
        if (selected >= 0 && selected < mButtons.size()) {
            // notify false keeps the initial selection from reaching the callback, even when a
            // callback is set.
            select(selected, false);
        }
    }

    private void select(int position, boolean notify) {
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.get(i).setChecked(i == position);
        }
        // Tapping the option that is already selected re-checks it but reports nothing, because
        // the position did not change.
        boolean changed = mSelected != position;
        mSelected = position;
        if (notify && changed && mCallback != null) {
            // mItems is the caller's list itself, read at the moment of the report.
            mCallback.onCheckChanged(position, mItems.get(position), true);
        }
    }

    public void setOnCheckedChangedCallback(OnCheckChangedCallback callback) {
        mCallback = callback;
    }
}
