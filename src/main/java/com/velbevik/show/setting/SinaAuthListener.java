/*
 * Forwards Sina auth callbacks on the about screen to the UI thread. Completion hands the bundle
 * to an AuthSuccessRunnable, errors hand the message to a ToastMessageRunnable, and user-info
 * callbacks run an AuthCancelToastRunnable.
 */
package com.velbevik.show.setting;

import android.os.Bundle;

import com.velbevik.show.sns.ShareOauthListener;

class SinaAuthListener implements ShareOauthListener {
	final AboutActivity activity;

	SinaAuthListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String platformName, Bundle data) {
		activity.runOnUiThread(new AuthSuccessRunnable(this, data));
	}

	@Override
	public void onError(String platformName, String msg) {
		activity.runOnUiThread(new ToastMessageRunnable(this, msg));
	}

	@Override
	public void onUserInfo(String platformName, Bundle data) {
		activity.runOnUiThread(new AuthCancelToastRunnable(this));
	}

}
