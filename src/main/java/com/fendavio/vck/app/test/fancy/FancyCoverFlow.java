package com.fendavio.vck.app.test.fancy;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Horizontal cover flow: a Gallery whose items turn away around their vertical axis, shrink and
 * fade with their distance from the centre, so the selected cover faces the viewer.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /** Rotation of a cover one item-width (or more) away from the centre. */
    private static final float MAX_ROTATION = 45f;
    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.5f;

    private final Camera mCamera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
        setUnselectedAlpha(1f);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childWidth = child.getWidth();
        if (childWidth == 0) {
            return false;
        }
        int galleryCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + childWidth / 2;
        // -1 .. 1: how far the cover is from the centre, in item widths.
        float offset = (childCenter - galleryCenter) / (float) childWidth;
        offset = Math.max(-1f, Math.min(1f, offset));
        float distance = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - distance * (1f - UNSELECTED_ALPHA));

        float scale = 1f - distance * (1f - UNSELECTED_SCALE);
        int halfWidth = childWidth / 2;
        int halfHeight = child.getHeight() / 2;

        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(-offset * MAX_ROTATION);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }
}
