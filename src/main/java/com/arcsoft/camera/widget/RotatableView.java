/*
 * Shows an image rotated to follow the device's tilt as read from the accelerometer. start()
 * registers for accelerometer updates and records the display rotation as an offset. Each reading
 * becomes an angle in degrees stored in rotation, which is passed to the listener and used by
 * onDraw to turn the drawable about the view's centre. stop() relies on the sensor manager
 * obtained in start(), so it must follow start().
 */
package com.arcsoft.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * A rotatable view based on phone orientation
 */
public class RotatableView extends ImageView implements SensorEventListener {

	private Context context = null;

	private SensorManager sensorManager = null;
	private Sensor sensor = null;

	private OnRotationChangeListener listener = null;

	private int rotation = 0;
	private double initialRotation;

	public RotatableView(Context context) {
		super(context);
		this.context = context;
	}

	public void start() {
		// 注册传感器监听
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		
		
		// 计算初始角度
		int angle = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
		// Display rotation constants 0 to 3 map to quarter turns, e.g. ROTATION_90 (1) gives π/2.
		// Reading them needs the constructor's context to be an Activity because of the cast
		// above.
		initialRotation = Math.PI / 2 * angle;
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setListener(OnRotationChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;

		// 计算旋转角度
		float x = event.values[0];
		float y = event.values[1];
		// Cosine of the angle between the (x, y) gravity vector and the y axis. If x and y are
		// both 0 this is NaN, the clamps leave it unchanged, and rotation ends up 0 because a NaN
		// cast to int is 0.
		double cos = y / Math.sqrt(x * x + y * y);
		// keep the value inside acos's domain
		if (cos > 1.0) {
			cos = 1.0;
		} else if (cos < -1.0) {
			cos = -1.0;
		}
		double angle = Math.acos(cos);
		// acos covers only 0 to π, so a negative x selects the other half circle; e.g. x=-1, y=0
		// gives π/2, which becomes 3π/2.
		if (x < 0) {
			angle = 2 * Math.PI - angle;
		}

		angle -= initialRotation;
		// Converted to degrees and negated; e.g. angle π/2 with no display offset gives rotation
		// -90.
		rotation = -(int) (180 * angle / Math.PI);

		if (listener != null)
			listener.onRotationChanged(rotation);

		invalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();

		if (d != null) {
			Rect bounds = d.getBounds();
			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;

			if ((w == 0) || (h == 0))
				return;

			int pleft = getPaddingLeft();
			int pright = getPaddingRight();
			int ptop = getPaddingTop();
			int pbottom = getPaddingBottom();
			int cw = getWidth() - pleft - pright;
			int ch = getHeight() - ptop - pbottom;
			// Moves the origin to the centre of the padded content, rotates, then shifts back by
			// half the drawable so it turns about its own centre. The saved count restores the
			// canvas afterwards.
			int count = canvas.getSaveCount();
			canvas.translate(pleft + cw / 2, ptop + ch / 2);
			canvas.rotate(rotation);
			canvas.translate(-w / 2, -h / 2);
			d.draw(canvas);
			canvas.restoreToCount(count);
		}
	}

	public static interface OnRotationChangeListener {
		public void onRotationChanged(int rotation);
	}

}
