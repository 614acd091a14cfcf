/*
 * Image button that reports a held press to a repeat listener once one is set. A long click
 * records the start time, zeroes the count and posts the runnable held in repeater. Lifting the
 * finger, or releasing the centre or enter key, removes that runnable and fires one final callback
 * with count -1. startTime acts as the repeating flag: it is nonzero during a repeated press and
 * reset to 0 after the final callback.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RepeatingImageButton extends ImageView {

	private long startTime;
	private int repeatCount;
	private RepeatListener listener;
	long repeatInterval = 500;
	private Runnable repeater = new RepeatClickRunnable(this);

	public RepeatingImageButton(Context context) {
		super(context);
		setLongClickable(false);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(false);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLongClickable(false);
	}

	/**
	 * Turns long clicks on, which the constructors switch off, so only a button with a listener
	 * ever reaches performLongClick's repeat path.
	 */
	public void setRepeatListener(RepeatListener listener, long intervalInMilliseconds) {
		setLongClickable(true);
		this.listener = listener;
		repeatInterval = intervalInMilliseconds;
	}

	@Override
	public boolean performLongClick() {
		startTime = SystemClock.elapsedRealtime();
		repeatCount = 0;
		post(repeater);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// An ACTION_DOWN carrying a pointer whose id is not 0 is consumed here and never reaches
		// the ImageView.
		for (int i = 0; i < motionEvent.getPointerCount(); ++i) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
					&& motionEvent.getPointerId(i) != 0)
				return true;
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			// remove the repeater, but call the hook one more time
			removeCallbacks(repeater);
			if (startTime != 0) {
				fireRepeat(true);
				startTime = 0;
			}
		}

		return super.onTouchEvent(motionEvent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Lets the superclass handle the key but always reports it as consumed.
			super.onKeyDown(keyCode, keyEvent);
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// remove the repeater, but call the hook one more time
			removeCallbacks(repeater);
			if (startTime != 0) {
				fireRepeat(true);
				startTime = 0;
			}
			break;
		}
		return super.onKeyUp(keyCode, keyEvent);
	}

	/**
	 * Reports the milliseconds since the long click. When done is true the count is -1; otherwise
	 * the current count is passed and then incremented, giving 0, 1, 2 on successive calls.
	 */
	final void fireRepeat(boolean done) {
		long now = SystemClock.elapsedRealtime();
		if (listener != null) {
			listener.onRepeat(this, now - startTime, done ? -1 : repeatCount++);
		}
	}

	public interface RepeatListener {
		void onRepeat(View view, long duration, int repeatCount);
	}
}
