/*
 * Listens to the default light sensor between start and stop and switches the torch through
 * CameraManager.setTorch. Readings strictly between 45 and 450 lux change nothing, so the torch
 * keeps its current state inside that band. Without a light sensor, start registers no listener
 * and the torch is never touched.
 */
package com.melvevo.widget.qrcode.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melvevo.widget.qrcode.camera.CameraManager;

/**
 * Turns the torch on when the light sensor reads dark and off again when it reads bright.
 */
public class AmbientLightManager implements SensorEventListener {

    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            lightSensor = null;
        }
        // Cleared so a sensor event still queued after stop does nothing.
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_LIGHT, values[0] is the illuminance in lux; 100 lux falls between the
        // thresholds and leaves the torch as it is.
        float lux = event.values[0];
        if (cameraManager != null) {
            if (lux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (lux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
