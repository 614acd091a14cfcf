/*
 * Feeds every touch on the preview to the activity's gesture detector and always consumes the
 * event by returning true.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

class CollegePreviewTouchListener implements View.OnTouchListener {

	final CollegePreviewActivity activity;

	CollegePreviewTouchListener(CollegePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// An IllegalArgumentException from the detector is printed and swallowed, so a bad event
		// does not end the touch handling.
		try {
			activity.gestureDetector.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return true;
	}

}
