/*
 * Adapts ComplexGestureDetector callbacks to FaceView. Each gesture is forwarded with the events'
 * raw screen coordinates rather than view-local ones, and FaceView's result is returned as the
 * handled flag. The two-pointer callbacks read the detector's two current points instead of a
 * MotionEvent.
 */
package com.velbevik.show.view;

import android.graphics.Point;
import android.view.MotionEvent;

public class MyGestureDetector extends ComplexGestureDetector.SimpleOnGestureListener {
	/**
	 * Receives every forwarded gesture. It is set once in the constructor, and only onDrag checks
	 * it for null.
	 */
	private FaceView faceView;
	public MyGestureDetector(FaceView faceView) {
		this.faceView = faceView;
	}
	@Override
	public void onShowPress(MotionEvent ev) {
		faceView.onShowPress(ev.getRawX(), ev.getRawY());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Tap-up is not forwarded and is reported as unhandled.
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent ev) {
		int action = ev.getAction();
		// FaceView gets a compact action code: 0 for down, 1 for move, and the default 2 for every
		// other action, such as up or cancel.
		int actionId = 2;
		if(action==MotionEvent.ACTION_DOWN)
		{
			actionId = 0;
		}
		else if(action==MotionEvent.ACTION_MOVE)
		{
			actionId = 1;
		}
		return faceView.onTouch(actionId,ev.getRawX(), ev.getRawY());
	}

	@Override
	public boolean onDragStart(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return faceView.onDragStart(e1.getRawX(),e1.getRawY(),e2.getRawX(),e2.getRawY(),distanceX,distanceY);
	}

	@Override
	public boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returns false without calling FaceView if the view or either event is null.
		return faceView != null && e1 != null && e2 != null
				? faceView.onDrag(e1.getRawX(),e1.getRawY(),e2.getRawX(),e2.getRawY(),distanceX,distanceY) : false;
	}

	@Override
	public void onDragEnd(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		faceView.onDragEnd(e1.getRawX(),e1.getRawY(),e2.getRawX(),e2.getRawY(),distanceX,distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Only the two float arguments reach FaceView; the event positions are dropped.
		return faceView.onFling(distanceX,distanceY);
	}

	@Override
	public boolean onSingleTap(MotionEvent ev) {
		return faceView.onSingleTap(ev.getRawX(),ev.getRawY());
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		return faceView.onDown(ev.getRawX(), ev.getRawY());
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		return faceView.onDoubleTap(ev.getRawX(),ev.getRawY());
	}

	@Override
	public boolean onScale(ComplexGestureDetector detector) {
		Point viewFocusPoint0 = detector.getCurrentPoint0();
		Point viewFocusPoint1 = detector.getCurrentPoint1();
		return faceView.onScale(viewFocusPoint0.x,viewFocusPoint0.y,viewFocusPoint1.x,viewFocusPoint1.y,detector.getScaleFactor(), detector.getRotateAngle());
	}

	@Override
	public boolean onScaleBegin(ComplexGestureDetector detector) {
		Point point0 = detector.getCurrentPoint0();
		Point point1 = detector.getCurrentPoint1();
		return faceView.onScrollBegin(point0.x, point0.y,point1.x,point1.y);
	}

	@Override
	public void onScaleEnd(ComplexGestureDetector detector) {
		Point point0 = detector.getCurrentPoint0();
		Point point1 = detector.getCurrentPoint1();
		faceView.onScaleEnd(point0.x, point0.y, point1.x, point1.y);
	}
}
