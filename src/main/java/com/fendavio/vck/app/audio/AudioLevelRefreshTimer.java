/*
 * Timer base that counts down Integer.MAX_VALUE milliseconds at the given interval, so onTick
 * keeps firing until cancel is called.
 */
package com.fendavio.vck.app.audio;

import android.os.CountDownTimer;

public abstract class AudioLevelRefreshTimer extends CountDownTimer{

    public AudioLevelRefreshTimer(int countDownInterval) {
        super(Integer.MAX_VALUE, countDownInterval);
    }

    @Override
    public void onFinish() {

    }
}
