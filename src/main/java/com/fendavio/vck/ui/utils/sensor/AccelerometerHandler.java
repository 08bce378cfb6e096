/*
 * Converts each accelerometer reading to its total force in g and calls onShake once that force
 * reaches the threshold and the interval has passed. SensorWrapper sets the interval and later
 * calls release.
 */
package com.fendavio.vck.ui.utils.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Turns accelerometer readings into shakes: a reading above about 2.2 g counts as a shake, at
 * most one per interval (ms, set by SensorWrapper.start; default 400).
 */
public abstract class AccelerometerHandler implements OnSensorCallback {

    private static final float SHAKE_THRESHOLD_G = 2.2f;

    private long mInterval = 400;
    private long mLastShake = 0;

    public AccelerometerHandler() {
    }

    void setInterval(long interval) {
        if (interval > 0) {
            mInterval = interval;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Magnitude in g: about 1.0 at rest, while a reading of (20, 10, 9.81) m/s² gives
        // sqrt(2.04² + 1.02² + 1²) ≈ 2.49, which counts as a shake.
        double gForce = Math.sqrt(gx * gx + gy * gy + gz * gz);
        if (gForce < SHAKE_THRESHOLD_G) {
            return;
        }
        long now = System.currentTimeMillis();
        // mLastShake starts at 0, so the first strong reading always passes; later ones within
        // mInterval ms of the last shake are dropped.
        if (now - mLastShake < mInterval) {
            return;
        }
        mLastShake = now;
        onShake(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void release() {
        // Resetting to 0 lets the first shake after a restart through.
        mLastShake = 0;
    }

    protected abstract void onShake(AccelerometerHandler handler);
}
