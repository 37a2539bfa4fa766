/*
 * Turns the location marker to follow the phone's heading, using the rotation-vector sensor
 * between start and stop. Readings that arrive before setMarker are computed and then dropped.
 */
package anda.travel.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * 我的位置：按手机朝向转动位置标记
 */
public class LocationOverlay implements SensorEventListener {
    private final SensorManager sensorManager;
    private Marker marker;

    public LocationOverlay(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Devices without a rotation-vector sensor get no listener, so the marker stays unrotated.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // orientation[0] is the azimuth in radians, from -π to π, so in degrees it runs from -180
        // to 180; facing east (90°) gives a rotate angle of 270.
        SensorManager.getOrientation(rotation, orientation);
        if (marker != null) {
            // 地图上的角度逆时针为正
            marker.setRotateAngle(360 - (float) Math.toDegrees(orientation[0]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
