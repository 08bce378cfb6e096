package com.fendavio.vck.ui.anim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a view (e.g. a floating button at the bottom) into sight or out below its parent's
 * bottom edge. Repeated calls in the same direction do nothing.
 */
public class VisibilityAnimatorWrapper {

    private static final long DURATION = 200;

    private final Activity mActivity;
    private final View mView;
    private boolean mShown = true;

    public VisibilityAnimatorWrapper(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public void show() {
        if (mView == null || mShown) {
            return;
        }
        mShown = true;
        mView.setVisibility(View.VISIBLE);
        mView.animate().cancel();
        mView.animate().translationY(0).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    public void hide() {
        if (mView == null || !mShown) {
            return;
        }
        mShown = false;
        mView.animate().cancel();
        mView.animate().translationY(hiddenOffset()).setDuration(DURATION)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    private float hiddenOffset() {
        int offset = mView.getHeight();
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            offset += ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        if (mView.getParent() instanceof View) {
            // Enough to clear the parent's bottom edge from the view's current position.
            View parent = (View) mView.getParent();
            offset = Math.max(offset, parent.getHeight() - mView.getTop());
        }
        return offset;
    }
}
