/*
 * Draws a row of page dots whose size and colour follow the pager. mRadii holds one radius per
 * dot. onPageScrolled rewrites it from the scroll offset, while onPageSelected and resetRadii snap
 * it to the current index. onDraw derives each dot's colour from its radius alone, so shrinking
 * and fading stay in step. Dot centres sit at a fixed step based on the small radius, so a growing
 * dot never shifts its neighbours.
 */
package com.fendavio.vck.view.looper_bar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: one dot per page in a centred row. The selected dot is larger
 * and drawn in the selected colour; while the pager scrolls the current dot shrinks and the
 * next one grows with the scroll offset, their colours blending between the two colours.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    /**
     * Pixel sizes, set once in the constructor from 3, 5 and 8 dp.
     */
    private int mMinRadius;
    private int mMaxRadius;
    private int mCircleSpacing;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;

    private int mCircleCount;
    private int mCurrentIndex;
    /**
     * Must have mCircleCount entries; onDraw skips drawing while the lengths differ.
     */
    private float[] mRadii = new float[0];

    public ScaleCircleNavigator(Context context) {
        super(context);
        mMinRadius = dp(context, 3);
        mMaxRadius = dp(context, 5);
        mCircleSpacing = dp(context, 8);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static int dp(Context context, float v) {
        // Rounds half up: 3 dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setCircleCount(int count) {
        // A negative count becomes 0, and a current index beyond the new count is reset to the
        // first dot.
        mCircleCount = Math.max(0, count);
        if (mCurrentIndex >= mCircleCount) {
            mCurrentIndex = 0;
        }
        resetRadii();
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    /**
     * Allocates a fresh array sized to the count, with the current dot at full size and the rest
     * small.
     */
    private void resetRadii() {
        mRadii = new float[mCircleCount];
        for (int i = 0; i < mCircleCount; i++) {
            mRadii[i] = i == mCurrentIndex ? mMaxRadius : mMinRadius;
        }
    }

    private int rowWidth() {
        if (mCircleCount <= 0) {
            return 0;
        }
        // With 5 dots, min 6, max 10 and spacing 16: 4 * (12 + 16) + 20 = 132 px.
        return (mCircleCount - 1) * (2 * mMinRadius + mCircleSpacing) + 2 * mMaxRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = rowWidth() + getPaddingLeft() + getPaddingRight();
        int h = 2 * mMaxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircleCount <= 0 || mRadii.length != mCircleCount) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centre of the first dot, with the row centred inside the padded width.
        float startX = getPaddingLeft() + (contentWidth - rowWidth()) / 2f + mMaxRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = 2 * mMinRadius + mCircleSpacing;
        for (int i = 0; i < mCircleCount; i++) {
            float radius = mRadii[i];
            // Maps the radius onto 0..1, where the small radius gives the normal colour and the
            // large one the selected colour. If both radii are equal, only the current dot gets
            // the selected colour.
            float fraction = mMaxRadius == mMinRadius ? (i == mCurrentIndex ? 1 : 0)
                    : (radius - mMinRadius) / (mMaxRadius - mMinRadius);
            fraction = Math.max(0, Math.min(1, fraction));
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(fraction, mNormalCircleColor, mSelectedCircleColor));
            canvas.drawCircle(startX + i * step, centerY, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCircleCount <= 0 || position < 0 || position >= mCircleCount) {
            return;
        }
        for (int i = 0; i < mCircleCount; i++) {
            mRadii[i] = mMinRadius;
        }
        // Offset 0.25 with min 6 and max 10 gives a delta of 1, so the current dot becomes 9 and
        // the next becomes 7.
        float delta = (mMaxRadius - mMinRadius) * positionOffset;
        mRadii[position] = mMaxRadius - delta;
        // The last dot has no successor, so while it scrolls it only shrinks.
        if (position + 1 < mCircleCount) {
            mRadii[position + 1] = mMinRadius + delta;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions are ignored and leave the current index unchanged.
        if (position < 0 || position >= mCircleCount) {
            return;
        }
        mCurrentIndex = position;
        resetRadii();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        resetRadii();
        requestLayout();
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the radii for the existing count; a new page count still has to come through
        // setCircleCount.
        resetRadii();
        requestLayout();
        invalidate();
    }
}
