/*
 * Vibrates once for 200 ms through the app context, and does nothing on devices without a
 * vibrator.
 */
package com.fendavio.vck.ui.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.torbevo.AppCore;

/**
 * One short vibration.
 */
public class VibratorUtils {

    private static final long DURATION_MS = 200;

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) AppCore.app().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists only from API 26; older devices use the deprecated duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(DURATION_MS);
        }
    }
}
