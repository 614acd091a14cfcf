/*
 * Registers a GSensorListener, built around this manager, for the default accelerometer at
 * SENSOR_DELAY_GAME, and unregisters it on request. The IBase passed to the constructor is kept in
 * a package-visible field.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GSensorMgr {
	private static final String TAG = "GSensorMgr";
	public static final float LOW_THRESHOLD = 0.5f;
	public static final float HIGH_THRESHOLD = 1.0f;
	IBase callback = null;
	private boolean registered = false;
	protected Sensor sensor = null;
	protected SensorEventListener sensorListener = null;
	protected Sensor fallbackSensor = null;
	protected SensorEventListener fallbackSensorListener = null;
	private SensorManager sensorManager = null;

	public GSensorMgr(IBase c) {
		callback = c;
	}

	public void startListening(Context context) {
		// The registered flag makes repeated start or stop calls no-ops. It also ensures
		// stopListening only runs after sensorManager and sensorListener have been set.
		if (!registered) {
			registered = true;
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorListener = new GSensorListener(this);
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stopListening(Context context) {
		if (registered) {
			registered = false;
			sensorManager.unregisterListener(sensorListener, sensor);
		}
	}
}
