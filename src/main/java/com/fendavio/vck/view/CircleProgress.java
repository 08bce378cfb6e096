/*
 * Draws a progress ring. setValue, setMaxValue and reset store a number and invalidate, and onDraw
 * turns value/max into a sweep angle over a full grey circle. The ring is inscribed in the largest
 * centred square inside the padding, inset by half the stroke width. When the size is not imposed,
 * the view asks for 100dp each way.
 */
package com.fendavio.vck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fendavio.vck.R;

/**
 * A ring showing value / max: a grey track with a coloured arc from 12 o'clock, clockwise.
 */
public class CircleProgress extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private float mMaxValue = 100;
    private float mValue = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use the same 6dp stroke; only the arc has round caps.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(getResources().getColor(R.color.color_gray2));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(getResources().getColor(R.color.hong));
    }

    /** Back to an empty ring. */
    public void reset() {
        mValue = 0;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        // resolveSize uses the 100dp default when unconstrained, caps it under AT_MOST and takes
        // an EXACTLY size as given.
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mArcPaint.getStrokeWidth() / 2;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2 + half;
        float top = getPaddingTop() + (h - size) / 2 + half;
        // With no padding, 200x120 content and a 6px stroke give size 120 and half 3, so the oval
        // is left 43, top 3, right 157, bottom 117.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // The ratio is clamped to 0..1. A value above max draws a full ring, and a max of zero or
        // below draws no arc; e.g. 30 of 120 sweeps 90 degrees.
        float ratio = mMaxValue <= 0 ? 0 : mValue / mMaxValue;
        if (ratio < 0) ratio = 0;
        if (ratio > 1) ratio = 1;
        if (ratio > 0) {
            canvas.drawArc(mOval, -90, 360 * ratio, false, mArcPaint);
        }
    }
}
