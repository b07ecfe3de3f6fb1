/*
 * Reports the device heading from the orientation sensor to a callback. It registers with the
 * sensor service when the activity resumes and unregisters when it pauses. A reading is forwarded
 * only when it differs from the previous reading by more than one degree, and every reading,
 * forwarded or not, becomes the new baseline. Instances come from create, which attaches the
 * lifecycle observer in the constructor.
 */
package com.ixtetia.oolagongyi.map.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class OrientationListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private final OrientationCallback callback;
    private Context context;

    /**
     * Azimuth of the previous sensor event. It starts at 0, so the first reading is forwarded only
     * if it is more than 1 away from 0.
     */
    private float lastAzimuth;

    private OrientationListener(AppCompatActivity activity, OrientationCallback callback) {
        context = activity;
        this.callback = callback;

        activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The sensor manager and sensor are looked up again on each resume; registration
                // is skipped when the device offers no orientation sensor.
                if (event == Lifecycle.Event.ON_RESUME) {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    if (sensorManager != null) {
                        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    }
                    if (sensor != null) {
                        sensorManager.registerListener(asSensorListener(), sensor, SensorManager.SENSOR_DELAY_UI);
                    }
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    // Unregisters the same instance that was registered on resume.
                    sensorManager.unregisterListener(asSensorListener());
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float azimuth = event.values[0];
            // Compares with the previous event, not with the last forwarded value. With readings
            // 10.0, 10.8, 11.6 only 10.0 is forwarded, because each later step is 0.8.
            if (Math.abs(azimuth - lastAzimuth) > 1) {
                // 角度有差异，重新调整
                if (callback != null) {
                    callback.onAzimuthChanged(azimuth);
                }
            }
            lastAzimuth = azimuth;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static final OrientationListener create(AppCompatActivity activity, OrientationCallback callback) {
        return new OrientationListener(activity, callback);
    }

    /**
     * Returns this instance, so registration and unregistration hand the sensor manager the same
     * listener object.
     */
    private OrientationListener asSensorListener() {
        return this;
    }

    public interface OrientationCallback {
        /**
         * @param azimuth 角度
         */
        void onAzimuthChanged(float azimuth);
    }
}
