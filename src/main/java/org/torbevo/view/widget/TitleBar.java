/*
 * Builds a title bar entirely in code inside a RelativeLayout: an optional left image button, a
 * single-line centred title and a horizontal row of right image buttons. Setters return the bar
 * itself so calls can be chained. Every click goes to the one Callback given to callback(). Left
 * clicks pass the view, and right clicks also pass the integer type the button was created with.
 * Clicks made while no callback is set do nothing.
 */
package org.torbevo.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a left (back) button, a centred title and a row of right buttons, each
 * right button identified by a caller-chosen type. Configured fluently:
 * {@code titleBar.title("…").titleColor(R.color.x).leftButton(R.drawable.ic_back).callback(cb)}.
 */
public class TitleBar extends RelativeLayout {

    public interface Callback {
        void onLeftButtonClicked(View v);

        void onRightButtonClicked(int type, View v);
    }

    private ImageView mLeftButton;
    private TextView mTitle;
    private LinearLayout mRightButtons;
    private Callback mCallback;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the child views exist before any setter can run. The
     * left button starts GONE until leftButton() is called.
     */
    private void init(Context context) {
        // The 48dp button width is also used as the title's side margins; for example, at density
        // 2.0 it is 96 px.
        int buttonWidth = dp(48);

        mLeftButton = new ImageView(context);
        mLeftButton.setId(View.generateViewId());
        mLeftButton.setScaleType(ImageView.ScaleType.CENTER);
        mLeftButton.setVisibility(View.GONE);
        LayoutParams leftLp = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftButton, leftLp);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onLeftButtonClicked(v);
                }
            }
        });

        // Right buttons share one row pinned to the right edge. The row wraps its content, so it
        // widens by 48dp for each button added.
        mRightButtons = new LinearLayout(context);
        mRightButtons.setId(View.generateViewId());
        mRightButtons.setOrientation(LinearLayout.HORIZONTAL);
        mRightButtons.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightButtons, rightLp);

        mTitle = new TextView(context);
        mTitle.setId(View.generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centring is against the whole bar, not the space between the buttons, so the title stays
        // in the same place whether or not the left button is shown.
        titleLp.addRule(CENTER_IN_PARENT);
        // keeps the title clear of the buttons on both sides
        titleLp.leftMargin = buttonWidth;
        titleLp.rightMargin = buttonWidth;
        addView(mTitle, titleLp);
    }

    public TitleBar title(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * @param colorRes a colour resource id
     */
    public TitleBar titleColor(int colorRes) {
        // Looks the colour up by resource id, so a raw colour value belongs in titleColor2
        // instead.
        mTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * @param color a colour value
     */
    public TitleBar titleColor2(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    /**
     * @param color a colour value
     */
    public TitleBar bgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar leftButton(int drawableRes) {
        mLeftButton.setImageResource(drawableRes);
        mLeftButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Adds a right button, or changes the icon of the one with this type. Its clicks report the
     * type to onRightButtonClicked.
     */
    public TitleBar rightButton(final int type, int drawableRes) {
        ImageView button = null;
        // Buttons are matched by their tag, which is set to the boxed type when they are created.
        // Calling equals on the boxed type also handles a child whose tag is null. Repeating a
        // type updates the existing button, so rightButton(1, a) followed by rightButton(1, b)
        // leaves one button showing b.
        for (int i = 0; i < mRightButtons.getChildCount(); i++) {
            View child = mRightButtons.getChildAt(i);
            if (Integer.valueOf(type).equals(child.getTag())) {
                button = (ImageView) child;
                break;
            }
        }
        if (button == null) {
            button = new ImageView(getContext());
            button.setTag(type);
            button.setScaleType(ImageView.ScaleType.CENTER);
            // The listener captures the final type and reads mCallback at click time, so a
            // callback set after the button is added still receives the click.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onRightButtonClicked(type, v);
                    }
                }
            });
            // New buttons are appended to the end of the row, so the first one added sits
            // leftmost.
            mRightButtons.addView(button, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        button.setImageResource(drawableRes);
        return this;
    }

    public TitleBar callback(Callback callback) {
        mCallback = callback;
        return this;
    }

    private int dp(float value) {
        // Converts dp to pixels for the current display and rounds to the nearest pixel by adding
        // 0.5 before truncating; for example, 48dp at density 1.5 gives 72 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }
}
