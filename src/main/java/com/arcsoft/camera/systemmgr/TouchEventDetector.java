package com.arcsoft.camera.systemmgr;

import android.view.MotionEvent;

/**
 * Two-finger (pinch) detector: begins when a second pointer goes down, reports the new span on
 * every move, and cancels when the gesture ends; single-finger touches are passed on as down,
 * scroll and up.
 */
public class TouchEventDetector {

	public interface TouchEventCallback {
		boolean onTouchEventBegin(TouchEventDetector detector);

		boolean onTouchEventEnd(TouchEventDetector detector);

		void onTouchEventCancel(TouchEventDetector detector);

		void onDown(int x, int y);

		void onScroll(int x, int y);

		void onSingleTouchUp(int x, int y);
	}

	private final TouchEventCallback callback;
	private boolean inProgress = false;
	private boolean multiTouch = false;
	private float currentSpan = 0;

	public TouchEventDetector(TouchEventCallback callback) {
		this.callback = callback;
	}

	public float getCurrentSpan() {
		return currentSpan;
	}

	public boolean handleTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new down starts a single-finger gesture; once multiTouch is set, scroll and tap
			// are blocked until the next down.
			multiTouch = false;
			callback.onDown((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			multiTouch = true;
			// Only the second pointer can start a pinch; a third finger going down while none runs
			// starts nothing.
			if (!inProgress && event.getPointerCount() == 2) {
				currentSpan = span(event);
				// a true answer refuses the gesture
				inProgress = !callback.onTouchEventBegin(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress && event.getPointerCount() >= 2) {
				currentSpan = span(event);
				callback.onTouchEventEnd(this);
			} else if (!multiTouch) {
				callback.onScroll((int) event.getX(), (int) event.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting any one finger ends the pinch, even if two or more are still down.
			if (inProgress) {
				inProgress = false;
				callback.onTouchEventCancel(this);
			} else if (!multiTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
				callback.onSingleTouchUp((int) event.getX(), (int) event.getY());
			}
			break;
		default:
			break;
		}
		// the whole gesture is taken, so the up that ends a tap comes here as well
		return true;
	}

	private static float span(MotionEvent event) {
		// The span is the distance between pointers 0 and 1: for example, (0,0) and (3,4) give 5.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
