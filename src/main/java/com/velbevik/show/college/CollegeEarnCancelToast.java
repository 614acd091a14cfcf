/*
 * Shows the authorization-cancelled toast. The share listener runs it on the UI thread from its
 * onUserInfo callback.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Toast for cancel weibo.
 * 
 */
class CollegeEarnCancelToast implements Runnable {

	final CollegeEarnShareListener listener;

	CollegeEarnCancelToast(CollegeEarnShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, R.string.auth_cancel,
				Toast.LENGTH_SHORT).show();
	}
}
