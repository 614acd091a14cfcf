package com.velbevik.show.college;

import android.view.View;

/**
 * Redraws the face view, then gives it the current edited bitmap again.
 */
class TryRefreshClickListener implements View.OnClickListener {
	
	final CollegeTryActivity activity;

	TryRefreshClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.faceView != null) {
			activity.faceView.invalidate();
			activity.faceView.setFaceBitmap(activity.currentBitmap);
		}
	}

}
