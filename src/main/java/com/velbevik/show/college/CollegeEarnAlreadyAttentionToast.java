/*
 * Shows the already-followed toast. The Weibo request listener posts it through the activity
 * handler when the follow fails with the matching error code.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Toast shown when the Weibo account is already followed.
 * 
 */
class CollegeEarnAlreadyAttentionToast implements Runnable {

	final CollegeEarnWeiboListener listener;

	CollegeEarnAlreadyAttentionToast(CollegeEarnWeiboListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, R.string.already_attention,
				Toast.LENGTH_SHORT).show();
	}
}
