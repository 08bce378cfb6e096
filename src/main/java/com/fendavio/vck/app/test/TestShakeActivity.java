/*
 * Counts shakes of the device: an accelerometer handler started at game sensor rate lowers a
 * counter on each detected shake, toasts and shows the new value, and vibrates; the sensor is
 * stopped when the activity stops.
 */
package com.fendavio.vck.app.test;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.VibratorUtils;
import com.fendavio.vck.ui.utils.sensor.AccelerometerHandler;
import com.fendavio.vck.ui.utils.sensor.SensorWrapper;

public class TestShakeActivity extends AppCompatActivity {

    SensorWrapper sensorWrapper;
    /**
     * Shakes left, shown in the label; it starts at 100 and each onShake lowers it by one.
     */
    int count = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_shake);

        final TextView txt_show_count = (TextView) findViewById(R.id.txt_show_count);
        txt_show_count.setText("还剩几次：" + count);
        sensorWrapper = SensorWrapper.start(SensorManager.SENSOR_DELAY_GAME, 400, new AccelerometerHandler() {
            @Override
            protected void onShake(AccelerometerHandler handler) {
                count--;
                Toaster.toastShort("你摇了--" + count);
                txt_show_count.setText("还剩几次：" + count);

                VibratorUtils.vibrate();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wrapper is stopped here but only started in onCreate, so shakes are counted until
        // the activity stops and not again unless it is created anew.
        if (null != sensorWrapper) {
            sensorWrapper.stop();
        }
    }
}
