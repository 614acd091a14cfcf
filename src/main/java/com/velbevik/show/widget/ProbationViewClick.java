/*
 * Routes a click by login state. Logged-in users get an analytics event and
 * CollegeProbationActivity. Everyone else goes to CollegeLoginActivity with extras marking that
 * they came from the trial list.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeProbationActivity;
import com.umeng.analytics.MobclickAgent;

class ProbationViewClick implements View.OnClickListener {

	final ProbationView view;
	
	ProbationViewClick(ProbationView _view) {

		view = _view;
	}

	@Override
	public void onClick(View v) {

		// Both branches cast view.context to BaseActivity, so the view must sit in one. Results
		// return under request code 2337 on this branch and 2309 when the user is not logged in.
		if (UserConfig.getInstance().isLoggedIn()) {
			MobclickAgent.onEvent(view.context, "school_freetrial");
			
			Intent intent = new Intent(view.context, CollegeProbationActivity.class);
			((BaseActivity) view.context).startActivityForResult(intent, 2337);
		} else {
			Intent intent = new Intent(view.context, CollegeLoginActivity.class);
			intent.putExtra("register_from", "trylist");
			intent.putExtra("extra_is_from_probation", true);
			((BaseActivity) view.context).startActivityForResult(intent, 2309);
		}
	}

}
