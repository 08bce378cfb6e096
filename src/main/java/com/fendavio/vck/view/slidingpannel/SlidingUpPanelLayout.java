package com.fendavio.vck.view.slidingpannel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Sliding-up panel used by the exam reader; the behaviour (PanelState, LayoutParams,
 * PanelSlideListener, fade click) comes from the slidinguppanel library it extends.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
