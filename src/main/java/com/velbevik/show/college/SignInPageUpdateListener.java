/*
 * Rechecks whether the user can sign in each time the share view reports a page change, whatever
 * the new index is.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.CollegeShareView;

class SignInPageUpdateListener implements CollegeShareView.onUpdatePageListener {
	
	final CollegeSignInActivity activity;

	SignInPageUpdateListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int index) {
		activity.getCanSignIn();
	}

}
