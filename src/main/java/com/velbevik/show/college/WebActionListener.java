/*
 * On click, shows the web activity's share view via show2, doing nothing when it is null.
 */
package com.velbevik.show.college;

import android.view.View;

class WebActionListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	WebActionListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareView != null) {
			activity.shareView.show2();
		}
	}

}
