/*
 * Turns Android GestureDetector callbacks for double tap, fling, long press and confirmed single
 * tap into one onGesture call carrying a GESTURE_ constant and three integers. Taps and long press
 * pass the touch x and y, fling passes the x and y velocities, and the last integer is always 0.
 */
package com.arcsoft.camera.systemmgr;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureEventDetector extends GestureDetector.SimpleOnGestureListener {
	public static final int GESTURE_DOUBLE_TAP = 1;
	public static final int GESTURE_FLING = 2;
	public static final int GESTURE_LONG_PRESS = 3;
	public static final int GESTURE_SINGLE_TAP = 4;

	public static interface Gesture_NotifyCallback {
		/**
		 * Notify gesture event
		 * 
		 * @return true means this event is consumed, otherwise false
		 */
		public boolean onGesture(int onGesture, int arg1, int arg2, int arg3);
	}

	/**
	 * Must be set through setGestureCallBack before the detector delivers events, since every
	 * handler calls it without a null check.
	 */
	private GestureEventDetector.Gesture_NotifyCallback callback = null;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return callback.onGesture(GESTURE_DOUBLE_TAP, (int) e.getX(), (int) e.getY(), 0);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return callback.onGesture(GESTURE_FLING, (int) velocityX, (int) velocityY, 0);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		callback.onGesture(GESTURE_LONG_PRESS, (int) e.getX(), (int) e.getY(), 0);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return callback.onGesture(GESTURE_SINGLE_TAP, (int) e.getX(), (int) e.getY(), 0);
	}

	public void setGestureCallBack(Gesture_NotifyCallback ngp) {
		callback = ngp;
	}

}
