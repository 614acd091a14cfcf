package com.velbevik.show.college;

import android.os.Bundle;

/**
 * Get sina follow by the given token.
 * 
 */
class CollegeEarnTokenRunnable implements Runnable {

	final CollegeEarnShareListener listener;
	private final Bundle bundle;

	CollegeEarnTokenRunnable(CollegeEarnShareListener listener, Bundle bundle) {
		this.listener = listener;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// isLoading stops a second follow request from starting while one is already marked as
		// loading.
		if (!listener.activity.isLoading) {
			listener.activity.isLoading = true;
			// The token is read from the "token" key of the authorization bundle.
			listener.activity.followWeibo(bundle.getString("token"));
		}
	}
}
