/*
 * Opens the sign-in screen for a result under request code 2339, then logs an analytics event.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CollegePersonalSignInClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalSignInClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, CollegeSignInActivity.class);
		// Without a loaded account response the signed-in extra is left out, so the sign-in screen
		// finds no such extra.
		if (activity.accountRes != null) {
			intent.putExtra("extra_is_signed_in",
					activity.accountRes.getSignIn());
		}
		activity.startActivityForResult(intent, 2339);
		MobclickAgent.onEvent(activity, "school_my_sign");
	}
	
}
