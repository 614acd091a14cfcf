/*
 * Shows the share view through show2 on tap; until the activity creates that view, taps are
 * ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class SignInShareClickListener implements View.OnClickListener {
	
	final CollegeSignInActivity activity;

	SignInShareClickListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareView != null) {
			activity.shareView.show2();
		}
	}

}
