/*
 * Logout handler: clears the saved user info, then finishes the personal page with result code 519
 * and an intent whose extra_college_refresh flag is true.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

class CollegePersonalLogoutClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalLogoutClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UserConfig.getInstance().clearUserInfo();
		Intent intent = new Intent();
		intent.putExtra("extra_college_refresh", true);
		activity.setResult(519, intent);
		activity.finish();
	}

}
