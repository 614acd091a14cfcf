/*
 * Adapts ComplexGestureDetector callbacks. Press and two-finger scale callbacks go straight to the
 * FaceView with point coordinates, while down and scroll events go to the OnHairGestureListener.
 * One enabled flag gates every forwarded callback: when it is false, nothing is forwarded and the
 * boolean callbacks return false. Fling, tap, double-tap and drag are never handled.
 */
package com.velbevik.show.widget;

import android.graphics.Point;
import android.view.MotionEvent;

import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;

public class HairGestureDetector extends ComplexGestureDetector.SimpleOnGestureListener {
	
	/**
	 * Not null-checked, so it must be non-null while enabled for the press and scale callbacks to
	 * work.
	 */
	private FaceView faceView = null;
	private OnHairGestureListener listener = null;
	
	private boolean enabled = true;
	
	public interface OnHairGestureListener {
		boolean onTouch(MotionEvent event);
		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	}
	
	public  HairGestureDetector(FaceView faceView, OnHairGestureListener listener) {
		this.faceView = faceView;
		this.listener = listener;
	}

	public void setEnable(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (enabled) {
			// Passes raw screen coordinates, unlike the detector points used by the scale
			// callbacks.
			faceView.onShowPress(e.getRawX(),e.getRawY());
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returns the listener's result, or false when disabled or when no listener is set.
		return enabled ? ((listener != null) ? listener.onTouch(e) : false) : false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScale(ComplexGestureDetector detector) {
		if (!enabled) {
			return false;
		}
		Point p0 = detector.getCurrentPoint0();
		Point p1 = detector.getCurrentPoint1();
		return faceView.onScale(p0.x, p0.y, p1.x, p1.y,
				detector.getScaleFactor(), detector.getRotateAngle());
	}

	@Override
	public void onScaleEnd(ComplexGestureDetector detector) {
		if (enabled) {
			Point p0 = detector.getCurrentPoint0();
			Point p1 = detector.getCurrentPoint1();
			faceView.onScaleEnd(p0.x, p0.y, p1.x, p1.y);
		}
	}

	@Override
	public boolean onScaleBegin(ComplexGestureDetector detector) {
		if (!enabled) {
			return false;
		}
		Point p0 = detector.getCurrentPoint0();
		Point p1 = detector.getCurrentPoint1();
		// The start of a scale gesture is forwarded to FaceView.onScrollBegin, and its result
		// becomes the return value.
		return faceView.onScrollBegin(p0.x, p0.y, p1.x, p1.y);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return enabled ? ((listener != null) ? listener.onScroll(e1, e2, distanceX, distanceY) : false) : false;
	}

	/**
	 * Moves are ignored even when enabled.
	 */
	@Override
	public void onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	}

	@Override
	public boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}
}
