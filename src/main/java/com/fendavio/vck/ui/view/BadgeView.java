/*
 * A TextView styled in code as a white-on-red pill at least 16 dp in each direction. It starts
 * hidden when it has no text, and setBadgeCount changes text and visibility together.
 */
package com.fendavio.vck.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red bubble showing a count. setBadgeCount(n): n <= 0 hides it, above 99 shows "99+".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Converts dp to px with rounding: at density 2.75, 16 × 2.75 + 0.5 = 44.5, which
        // truncates to 44 px.
        int size = (int) (16 * density + 0.5f);
        setMinWidth(size);
        setMinHeight(size);
        // TextView's setMinWidth/Height and View's setMinimumWidth/Height are separate limits, so
        // both are set to keep a one-digit badge a 16 dp circle.
        setMinimumWidth(size);
        setMinimumHeight(size);
        int pad = (int) (4 * density + 0.5f);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF3B30"));
        // Half the minimum height rounds the ends fully, so wider text such as "99+" becomes a
        // pill.
        bg.setCornerRadius(size / 2f);
        setBackgroundDrawable(bg);
        if (getText() == null || getText().length() == 0) {
            setVisibility(GONE);
        }
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
