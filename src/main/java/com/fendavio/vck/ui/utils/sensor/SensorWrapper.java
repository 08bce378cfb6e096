package com.fendavio.vck.ui.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.torbevo.AppCore;

/**
 * Registers the accelerometer and forwards its readings to a callback (on the main thread).
 * interval is the minimum gap in ms between two shakes reported by an AccelerometerHandler.
 */
public class SensorWrapper implements SensorEventListener {

    private final SensorManager mSensorManager;
    private final OnSensorCallback mCallback;

    private SensorWrapper(SensorManager sensorManager, OnSensorCallback callback) {
        mSensorManager = sensorManager;
        mCallback = callback;
    }

    /**
     * @param rate     a SensorManager.SENSOR_DELAY_* value
     * @param interval minimum gap between shakes, ms
     */
    public static SensorWrapper start(int rate, int interval, OnSensorCallback callback) {
        SensorManager sm = (SensorManager) AppCore.app().getSystemService(Context.SENSOR_SERVICE);
        if (callback instanceof AccelerometerHandler) {
            ((AccelerometerHandler) callback).setInterval(interval);
        }
        SensorWrapper wrapper = new SensorWrapper(sm, callback);
        if (sm != null) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sm.registerListener(wrapper, sensor, rate);
            }
        }
        return wrapper;
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mCallback != null) {
            mCallback.release();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCallback != null) {
            mCallback.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (mCallback != null) {
            mCallback.onAccuracyChanged(sensor, accuracy);
        }
    }
}
