package com.velbevik.show.college;

import android.view.View;

/**
 * Resets the sticker view, then gives it the current data again.
 */
class TryRefreshClickListener implements View.OnClickListener {
	
	final CollegeTryActivity activity;

	TryRefreshClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.pasterView != null) {
			activity.pasterView.refresh();
			activity.pasterView.setData(activity.pasterData);
		}
	}

}
