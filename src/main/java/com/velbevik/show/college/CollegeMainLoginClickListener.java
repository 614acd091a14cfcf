/*
 * Login button handler: on each click UserConfig decides the target, so a logged-in user goes to
 * the personal page and anyone else goes to the login screen.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

class CollegeMainLoginClickListener implements View.OnClickListener {

	final CollegeMainActivity activity;

	CollegeMainLoginClickListener(CollegeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (UserConfig.getInstance().isLoggedIn()) {
			activity.openPersonalPage();
		} else {
			activity.openLogin();
		}
	}

}
