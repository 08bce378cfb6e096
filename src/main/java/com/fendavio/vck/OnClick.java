/*
 * A click listener that does nothing; callers can subclass it and override onClick alone.
 */
package com.fendavio.vck;

import android.view.View;

/**
 * 空实现
 *
 */
public class OnClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

}
