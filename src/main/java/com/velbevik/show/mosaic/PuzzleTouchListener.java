/*
 * Hides the more-templates panel on any touch and returns false, so the touched view still
 * receives the event.
 */
package com.velbevik.show.mosaic;

import android.view.MotionEvent;
import android.view.View;

class PuzzleTouchListener implements View.OnTouchListener {

	final PuzzleActivity activity;

	PuzzleTouchListener(PuzzleActivity activity) { this.activity = activity; }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideMoreTemplates();
		return false;
	}
}
