/*
 * Opens the points rule page, a fixed URL with no user parameters, in the app's web screen and
 * records an analytics event.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.R;
import com.umeng.analytics.MobclickAgent;

class SignInRuleClickListener implements View.OnClickListener {
	
	final CollegeSignInActivity activity;

	SignInRuleClickListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MakeupWebActivity.class);
		intent.putExtra("url", "http://res.college.example/web/scorerule/scoreruleinfo.htm");
		intent.putExtra("title", activity.getResources().getString(R.string.points_rule));
		intent.putExtra("is_makeup", false);
		// Request code 292 is the same one the point details page uses, so the caller cannot tell
		// the two results apart by code.
		activity.startActivityForResult(intent, 292);
		//友盟添加统计
		MobclickAgent.onEvent(activity, "school_my_sign_rule");
	}

}
