/*
 * Reports the QQ user-info result through Share's shareListener under "qzone": the nickname as
 * "user" on success, the error text on failure, and null user info on cancel.
 */
package com.velbevik.show.sns;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QzoneUserInfoListener implements IUiListener {
	final Share share;

	QzoneUserInfoListener(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void onError(UiError error) {
		share.shareListener.onError("qzone", error.errorMessage);	
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObj = (JSONObject) response;
		Bundle accesstoken = new Bundle();
		try {
			// If nickname is missing, the bundle is still delivered, just without "user".
			accesstoken.putString("user", jsonObj.getString("nickname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		accesstoken.putBoolean("get_nickname", false);
		share.shareListener.onComplete("qzone", accesstoken);
	}

	@Override
	public void onCancel() {
		share.shareListener.onUserInfo("qzone", null);
	}
}
