package com.fendavio.vck.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.utils.NotifyCenter;
import com.fendavio.vck.ui.view.BadgeView;

/**
 * Menu row: title left, subtitle, a count badge and an arrow on the right.
 */
public class FormMenu extends LinearLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    private BadgeView mBadge;
    private View mArrow;

    public FormMenu(Context context) {
        this(context, null);
    }

    public FormMenu(Context context, AttributeSet attrs) {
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
        LayoutInflater.from(context).inflate(R.layout.view_form_menu, this, true);
        mTitle = (TextView) findViewById(R.id.form_title);
        mSubTitle = (TextView) findViewById(R.id.form_subtitle);
        mBadge = (BadgeView) findViewById(R.id.form_badge);
        mArrow = findViewById(R.id.form_arrow);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setArrowEnable(boolean enable) {
        mArrow.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Count shown in the badge; 0 hides it.
     */
    public void setNotify(int count) {
        NotifyCenter.applyBadge(mBadge, count);
    }
}
