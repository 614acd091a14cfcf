/*
 * Requests the sign-in score as task 1001 only while the user is not signed in; later taps do
 * nothing and record no event.
 */
package com.velbevik.show.college;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SignInPressClickListener implements View.OnClickListener {
	
	final CollegeSignInActivity activity;

	SignInPressClickListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.signedIn) {
			activity.addScore(1001);
			//友盟添加统计
			MobclickAgent.onEvent(activity, "school_my_sign_press");
		}
	}

}
