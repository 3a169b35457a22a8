/*
 * Feeds accelerometer readings into the fragment's layoutMode, which AspectCalculator derives from
 * the three axes; other sensor types are ignored.
 */
package com.obdarex.withu.voip.refactor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.obdarex.withu.voip.common.AspectCalculator;

class OrientationSensorListener implements SensorEventListener {
    final MVoipVideoFragment fragment;

    OrientationSensorListener(final MVoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Each axis is truncated toward zero before the lookup, so 9.8 gives 9 and -0.7
                // gives 0, and small tilts read as zero.
                int mode = AspectCalculator.getAspectMode((int) event.values[0],
                        (int) event.values[1],
                        (int) event.values[2]);

                // The field is written only when the mode changes.
                if (fragment.layoutMode != mode) {
                    fragment.layoutMode = mode;
                }
                break;
            default:
                break;
        }
    }
}
