package com.fendavio.vck.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar view: draws its image cropped to a circle (the circleimageview library does the
 * drawing; this app-package class is what the layouts and bindings name).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
