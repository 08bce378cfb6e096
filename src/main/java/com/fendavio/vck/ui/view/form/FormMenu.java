/*
 * Inflates the menu row through FormRow and exposes setters for its subtitle, arrow visibility and
 * badge count. The caller pushes the badge count; it is not fed by NotifyCenter listeners.
 */
package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.utils.NotifyCenter;
import com.fendavio.vck.ui.view.BadgeView;

/**
 * Menu row: title left, subtitle, a count badge and an arrow on the right.
 */
public class FormMenu extends FormRow {

    private TextView mSubTitle;
    private BadgeView mBadge;
    private View mArrow;

    public FormMenu(Context context) {
        this(context, null);
    }

    public FormMenu(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_form_menu, HORIZONTAL);
        mSubTitle = (TextView) findViewById(R.id.form_subtitle);
        mBadge = (BadgeView) findViewById(R.id.form_badge);
        mArrow = findViewById(R.id.form_arrow);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setArrowEnable(boolean enable) {
        // GONE rather than INVISIBLE, so the hidden arrow takes no space in the row.
        mArrow.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Count shown in the badge; 0 hides it.
     */
    public void setNotify(int count) {
        // Negative counts hide the badge just as 0 does, and values above 99 show as "99+".
        NotifyCenter.applyBadge(mBadge, count);
    }
}
