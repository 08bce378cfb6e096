/*
 * Receives sensor events and accuracy changes, and declares a release method for its implementers.
 */
package com.fendavio.vck.ui.utils.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public interface  OnSensorCallback {
    void onSensorChanged(SensorEvent event) ;

    void onAccuracyChanged(Sensor sensor, int accuracy) ;

    void release();
}
