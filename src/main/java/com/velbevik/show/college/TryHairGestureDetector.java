/*
 * Passes every touch on to HairGestureDetector. While the activity's applying flag is set and the
 * hair move button is selected, it first hides the hair move control.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.widget.HairGestureDetector;

class TryHairGestureDetector extends HairGestureDetector {

	final CollegeTryHairActivity activity;

	TryHairGestureDetector(CollegeTryHairActivity a, FaceView faceView, OnHairGestureListener listener) {
		super(faceView, listener);
		activity = a;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		if (!activity.applying) {
			return super.onTouch(event);
		} else {
			// Hiding happens before the event is forwarded, so the control is already hidden when
			// the base detector handles it.
			if (activity.hairMoveButton.isSelected()) {
				activity.hideHairMove();
			}
			return super.onTouch(event);
		}
	}

}
