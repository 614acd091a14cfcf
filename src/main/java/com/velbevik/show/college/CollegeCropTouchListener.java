/*
 * Hands every touch on the crop view to the activity's gesture detector.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the crop gesture handler.
 * 
 */
class CollegeCropTouchListener implements View.OnTouchListener {

	final CollegeCropActivity activity;

	CollegeCropTouchListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// An IllegalArgumentException thrown by the detector is printed and dropped, so a single
		// bad event does not end the gesture handling.
		try {
			activity.gestureDetector.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// True is returned even after an exception, so the view keeps receiving the rest of the
		// touch sequence.
		return true;
	}
}
