/*
 * Wraps the hair gesture detector so that, while the color bar is shown, a touch first hides the
 * color panel if its color changed, hides the hair move control and clears the bottom bar
 * selection. The event is forwarded to the base detector in every case.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.widget.HairGestureDetector;

class HairTouchDetector extends HairGestureDetector {
	final HairActivity activity;

	HairTouchDetector(HairActivity activity, FaceView faceView, OnHairGestureListener listener) {
		super(faceView, listener);
		this.activity = activity;
	}

	@Override
	public boolean onTouch(MotionEvent ev) {
		if (!activity.isColorBarShown()) {
			return super.onTouch(ev);
		}

		if (activity.isColorChanged()) {
			activity.hideColorPanel(true);
		}

		if (activity.isHairMoveShown()) {
			activity.hideHairMove();
		}

		if (activity.hasBottomBarSelection()) {
			activity.clearBottomBarSelection();
		}
		return super.onTouch(ev);
	}

}
