/*
 * Base for the form rows: sets orientation, a 48 dp minimum height, and default padding and
 * background unless XML supplied them. It then inflates the subclass layout into itself and finds
 * the title, so subclasses can look up their own views after super returns.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;

/**
 * A labelled form row: the title (id form_title) and the row's own control, from the layout it inflates.
 */
public abstract class FormRow extends LinearLayout {

    protected TextView mTitle;

    protected FormRow(Context context, AttributeSet attrs, int layout, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        if (orientation == HORIZONTAL) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        // Defaults apply only when both side paddings are zero; at density 2 they are 32 px at the
        // sides and 20 px at top and bottom.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        }
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        LayoutInflater.from(context).inflate(layout, this, true);
        mTitle = (TextView) findViewById(R.id.form_title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
