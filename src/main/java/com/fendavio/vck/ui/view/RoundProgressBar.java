package com.fendavio.vck.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fendavio.vck.view.CircleProgress;

/**
 * A ring showing progress / max: the same ring as {@link CircleProgress}, under its older names.
 */
public class RoundProgressBar extends CircleProgress {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        setMaxValue(max);
    }

    public void setProgress(int progress) {
        setValue(progress);
    }
}
