/*
 * Receives share-login callbacks for the settings screen and forwards them to the activity's
 * handler, or to toasts on the UI thread.
 */
package com.velbevik.show.setting;

import android.os.Bundle;
import android.os.Message;

import com.velbevik.show.sns.ShareOauthListener;

class ShareAuthListener implements ShareOauthListener {

	final SettingActivity activity;

	ShareAuthListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String platformName, Bundle data) {
		// Maps the platform name to a message code: sina gives 1, qzone gives 2, and any other
		// name stays 0. The bundle's user string travels as msg.obj.
		int type = 0;
		if (platformName.equals("sina"))
			type = 1;
		else if (platformName.equals("qzone"))
			type = 2;
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = data.getString("user");
		activity.handler.sendMessage(msg);
	}
	
	@Override
	public void onError(String platformName, String msg) {
		Message message = Message.obtain();
		// Errors send code 3 with no payload, then the error text is toasted on the UI thread.
		message.what = 3;
		activity.handler.sendMessage(message);
		activity.runOnUiThread(new AuthErrorToastTask(this, msg));
	}

	@Override
	public void onUserInfo(String platformName, Bundle data) {
		// User-info callbacks only show the auth-cancel toast and leave the bundle unread.
		activity.runOnUiThread(new AuthCancelToastTask(this));
	}


}
