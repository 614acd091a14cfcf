/*
 * Handles the QQ login result. On completion it builds a token bundle holding the token, an
 * absolute expiry and the open id, then passes it to Share.fetchQqUserInfo. Cancel and error go to
 * shareListener under "qzone".
 */
package com.velbevik.show.sns;

import android.os.Bundle;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentLoginListener implements IUiListener {//腾讯QQ登陆回调
	final Share share;

	TencentLoginListener(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void onCancel() {		
		share.shareListener.onUserInfo("qzone", null);
	}

	@Override
	public void onError(UiError error) {
		share.shareListener.onError("qzone", error.errorMessage);	
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObj = (JSONObject) response;
		Bundle accesstoken = new Bundle();
		// If a field is missing, the later fields are skipped, but fetchQqUserInfo still runs with
		// the partial bundle.
		try {
			accesstoken.putString("token", jsonObj.getString("access_token"));
			// expires_in seconds become absolute milliseconds, e.g. "7776000" adds 7776000000 ms
			// to the current time.
			accesstoken.putLong("expire", Long.parseLong(jsonObj.getString("expires_in")) * 1000 + System.currentTimeMillis());
			accesstoken.putString("openid", jsonObj.getString("openid"));
			accesstoken.putString("source", share.activity.getString(R.string.college_tencent_qq));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		share.fetchQqUserInfo(accesstoken);
	}
}
