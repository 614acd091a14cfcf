/*
 * Treats a tap on the back view the same as the system back key on the sign-in screen.
 */
package com.velbevik.show.college;

import android.view.View;

class SignInBackClickListener implements View.OnClickListener {
	
	final CollegeSignInActivity activity;

	SignInBackClickListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
