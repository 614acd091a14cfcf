/*
 * Splits one view's touch stream three ways. Every event goes to onTouch first. A second finger
 * coming down abandons any drag, cancels the wrapped GestureDetector and enters scale mode, which
 * reports per-step span ratio and angle change until a finger lifts. Otherwise events feed the
 * GestureDetector and a slop-gated one-finger drag tracked from a private copy of the DOWN event.
 * Shared fields hold the drag's last position and the two fingers' last span and angle.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture detector for the photo editors: the plain one-finger gestures of GestureDetector, plus a
 * drag (start, steps, end) for one finger and a scale/rotate for two. Every event first goes to the
 * listener's onTouch.
 */
public class ComplexGestureDetector {

    private final SimpleOnGestureListener listener;
    private final GestureDetector gestureDetector;
    /**
     * Kept squared so the slop test compares squared distances without a square root.
     */
    private final int touchSlopSquare;
    /**
     * A finger lifted before this many milliseconds, without dragging, counts as a single tap.
     */
    private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * A private copy of the last DOWN, owned and recycled here. Null means one-finger MOVE and UP
     * are ignored until the next DOWN.
     */
    private MotionEvent downEvent;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean scaling;
    private final Point point0 = new Point();
    private final Point point1 = new Point();
    /**
     * Span and angle from the previous step, so scaleFactor and rotateAngle are step-to-step
     * changes, not totals since the pinch began.
     */
    private double lastSpan;
    private double lastAngle;
    private float scaleFactor = 1f;
    private double rotateAngle;

    public ComplexGestureDetector(Context context, SimpleOnGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, listener);
        gestureDetector.setOnDoubleTapListener(listener);
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquare = slop * slop;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // onTouch sees every event, even in scale mode, and its result is ORed into every return
        // value.
        boolean handled = listener.onTouch(event);
        int action = event.getActionMasked();
        // Only the arrival of exactly a second pointer starts a scale; a third finger changes
        // nothing, and updatePoints keeps using pointers 0 and 1.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            if (dragging) {
                dragging = false;
                listener.onDragEnd(downEvent, event, lastX - event.getX(), lastY - event.getY());
            }
            // Dropping the DOWN copy means the finger left after the pinch cannot start a drag or
            // tap until a fresh DOWN.
            if (downEvent != null) {
                downEvent.recycle();
                downEvent = null;
            }
            // A synthetic CANCEL makes GestureDetector abandon pending long press, tap and
            // double-tap detection for the ongoing gesture.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(cancel);
            cancel.recycle();
            scaling = true;
            updatePoints(event);
            lastSpan = span();
            lastAngle = angle();
            scaleFactor = 1f;
            rotateAngle = 0;
            // onScaleBegin is called before handled is read, so it runs whatever onTouch returned.
            return listener.onScaleBegin(this) | handled;
        }
        // While scaling, events never reach GestureDetector or the drag logic below.
        if (scaling) {
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                updatePoints(event);
                double span = span();
                double angle = angle();
                // Fingers moving from 100 px apart to 150 px give 1.5. A previous span of 0 (both
                // on one pixel) gives 1 to avoid dividing by zero.
                scaleFactor = lastSpan > 0 ? (float) (span / lastSpan) : 1f;
                rotateAngle = angle - lastAngle;
                lastSpan = span;
                lastAngle = angle;
                handled |= listener.onScale(this);
            } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                // Any finger lifting, or a cancel, ends the scale for good; putting the finger
                // back down does not resume it, since resuming needs ACTION_POINTER_DOWN with a
                // count of 2.
                scaling = false;
                listener.onScaleEnd(this);
            }
            return handled;
        }
        handled |= gestureDetector.onTouchEvent(event);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (downEvent != null) {
                downEvent.recycle();
            }
            // obtain() copies the event, because the framework reuses the MotionEvent it passes
            // in.
            downEvent = MotionEvent.obtain(event);
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (downEvent == null) {
                break;
            }
            // Previous minus current, so moving right gives a negative distanceX.
            float dx = lastX - event.getX();
            float dy = lastY - event.getY();
            if (!dragging) {
                float fromDownX = event.getX() - downEvent.getX();
                float fromDownY = event.getY() - downEvent.getY();
                // With a slop of 8 px (64 squared), a move of (5, 5) gives 50 and is ignored.
                // lastX/lastY stay at the down point, so the first drag step measures from there.
                if (fromDownX * fromDownX + fromDownY * fromDownY <= touchSlopSquare) {
                    break;
                }
                dragging = true;
                handled |= listener.onDragStart(downEvent, event, dx, dy);
            } else {
                handled |= listener.onDrag(downEvent, event, dx, dy);
            }
            // onMove fires only once the slop is passed, alongside onDragStart or onDrag.
            listener.onMove(downEvent, event, dx, dy);
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (downEvent == null) {
                break;
            }
            if (dragging) {
                dragging = false;
                listener.onDragEnd(downEvent, event, lastX - event.getX(), lastY - event.getY());
            } else if (event.getEventTime() - downEvent.getEventTime() < longPressTimeout) {
                handled |= listener.onSingleTap(event);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel ends the drag without onDragEnd.
            dragging = false;
            break;
        }
        return handled;
    }

    private void updatePoints(MotionEvent event) {
        // Same frame as getRawX/getRawY of the first pointer.
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        point0.set((int) (event.getX(0) + offsetX), (int) (event.getY(0) + offsetY));
        point1.set((int) (event.getX(1) + offsetX), (int) (event.getY(1) + offsetY));
    }

    private double span() {
        return Math.hypot(point1.x - point0.x, point1.y - point0.y);
    }

    private double angle() {
        return Math.toDegrees(Math.atan2(point1.y - point0.y, point1.x - point0.x));
    }

    /**
     * Copies, so callers cannot change the detector's points.
     */
    public Point getCurrentPoint0() {
        return new Point(point0);
    }

    public Point getCurrentPoint1() {
        return new Point(point1);
    }

    /** The span between the two fingers now over the span at the previous step. */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Degrees the line between the two fingers turned since the previous step. */
    public double getRotateAngle() {
        return rotateAngle;
    }

    /**
     * All callbacks, doing nothing by default. Distances are previous minus current position, as in
     * GestureDetector.
     */
    public static class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onTouch(MotionEvent event) {
            return false;
        }

        public boolean onSingleTap(MotionEvent event) {
            return false;
        }

        public void onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        public boolean onDragStart(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onDragEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        public boolean onScaleBegin(ComplexGestureDetector detector) {
            return false;
        }

        public boolean onScale(ComplexGestureDetector detector) {
            return false;
        }

        public void onScaleEnd(ComplexGestureDetector detector) {
        }
    }
}
