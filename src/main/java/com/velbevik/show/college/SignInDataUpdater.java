/*
 * Copies the sign-in status response into the activity: the point total into its text, the streak
 * and today's and tomorrow's points into fields, and whether today's sign-in is done. It then
 * redraws the sign-in views.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.SignInRes;

import org.apache.http.HttpStatus;

class SignInDataUpdater implements Runnable {

	final CollegeSignInActivity activity;
	
	private final int responseCode;
	private final Object response;
	
	SignInDataUpdater(CollegeSignInActivity activity, int responseCode,
			Object response) {
		this.activity = activity;
		this.responseCode = responseCode;
		this.response = response;
	}

	@Override
	public void run() {
		if (responseCode == HttpStatus.SC_OK) {
			SignInRes res = (SignInRes) response;
			// A non-200 status, a null response or a code other than 1 leaves every field and view
			// as it was.
			if (res == null || res.getCode() != 1) {
				return;
			}
			
			activity.pointsText.setText(String.valueOf(res.getMyscore()));
			activity.consecutiveDays = res.getDays();
			activity.tomorrowPoints = res.getNextday();
			activity.todayPoints = res.getToday();
			
			// Any nonzero done value counts as signed in.
			if (res.getDone() == 0) {
				activity.signedIn = false;
			} else {
				activity.signedIn = true;
			}
			
			activity.updateSignInViews();
			
		}
	}

}
