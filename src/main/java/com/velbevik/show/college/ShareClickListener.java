package com.velbevik.show.college;

import android.view.View;

/**
 * The share button of the makeup try screen: saves the edited face, then offers it to share.
 */
class ShareClickListener implements View.OnClickListener {
	final CollegeTryActivity activity;

	ShareClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped view is ignored; all share work lives in the activity.
		activity.shareTry();
	}
}
