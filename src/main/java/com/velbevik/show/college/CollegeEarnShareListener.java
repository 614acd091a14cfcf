/*
 * Receives the Weibo authorization callbacks and moves each one onto the UI thread. Completion
 * starts the follow using the token. An error shows its message. onUserInfo shows the cancelled
 * toast.
 */
package com.velbevik.show.college;

import android.os.Bundle;

import com.velbevik.show.sns.ShareOauthListener;

/**
 * Authorization listener of the Weibo follow task.
 * 
 */
class CollegeEarnShareListener implements ShareOauthListener {

	final CollegeEarnActivity activity;

	CollegeEarnShareListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String platform, Bundle values) {
		activity.runOnUiThread(new CollegeEarnTokenRunnable(this, values));
	}

	@Override
	public void onError(String platform, String errorMessage) {
		activity.runOnUiThread(new CollegeEarnErrorToast(this, errorMessage));
	}

	@Override
	public void onUserInfo(String platform, Bundle userinfo) {
		activity.runOnUiThread(new CollegeEarnCancelToast(this));
	}
}
