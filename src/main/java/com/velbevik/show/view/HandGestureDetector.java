/*
 * Forwards ComplexGestureDetector callbacks to HandFaceView as raw screen coordinates. onTouch
 * sends every event as a coded pointer action. The GestureDetector callbacks (onDown, onFling,
 * onDoubleTap) and the detector's own tap, drag and two-finger scale callbacks map to the matching
 * view methods, with the results passed back as handled flags.
 */
package com.velbevik.show.view;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * Adapts ComplexGestureDetector callbacks to HandFaceView, with raw screen coordinates as
 * MyGestureDetector does for FaceView: touches move key points, drags pan, two fingers zoom.
 */
public class HandGestureDetector extends ComplexGestureDetector.SimpleOnGestureListener {
    private final HandFaceView faceView;

    public HandGestureDetector(HandFaceView faceView) {
        this.faceView = faceView;
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        int action = ev.getAction();
        // getAction() is not masked, so UP, CANCEL and both pointer up and down (including index
        // bits) all map to 2.
        int actionId = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_MOVE ? 1 : 2;
        return faceView.onPointerEvent(actionId, ev.getRawX(), ev.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        faceView.onDown(ev.getRawX(), ev.getRawY());
        // Returning true makes the wrapped GestureDetector report the DOWN as handled, so
        // ComplexGestureDetector returns true for it.
        return true;
    }

    @Override
    public boolean onDragStart(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the detector's copy of the DOWN, so the drag start point comes from there.
        return faceView.onScrollBegin(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY(), distanceX, distanceY);
    }

    @Override
    public boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return faceView.onScroll(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY(), distanceX, distanceY);
    }

    @Override
    public void onDragEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        faceView.onScrollEnd(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY(), distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Comes from the wrapped GestureDetector; ComplexGestureDetector does not report flings
        // itself.
        return faceView.onFling(velocityX, velocityY);
    }

    @Override
    public boolean onSingleTap(MotionEvent ev) {
        // The detector's own tap, sent on UP without a drag and within the long-press timeout, not
        // GestureDetector's onSingleTapUp.
        return faceView.onSingleTap(ev.getRawX(), ev.getRawY());
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return faceView.onDoubleTap(ev.getRawX(), ev.getRawY());
    }

    @Override
    public boolean onScaleBegin(ComplexGestureDetector detector) {
        Point p0 = detector.getCurrentPoint0();
        Point p1 = detector.getCurrentPoint1();
        // The points are screen coordinates, matching the raw coordinates used by the one-finger
        // callbacks.
        return faceView.onScaleStart(p0.x, p0.y, p1.x, p1.y);
    }

    @Override
    public boolean onScale(ComplexGestureDetector detector) {
        Point p0 = detector.getCurrentPoint0();
        Point p1 = detector.getCurrentPoint1();
        // The scale factor and the angle in degrees are changes since the previous step, not
        // totals.
        return faceView.onScale(p0.x, p0.y, p1.x, p1.y, detector.getScaleFactor(), detector.getRotateAngle());
    }

    @Override
    public void onScaleEnd(ComplexGestureDetector detector) {
        Point p0 = detector.getCurrentPoint0();
        Point p1 = detector.getCurrentPoint1();
        faceView.onScaleEnd(p0.x, p0.y, p1.x, p1.y);
    }
}
