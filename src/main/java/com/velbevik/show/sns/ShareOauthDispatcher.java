package com.velbevik.show.sns;

import android.os.Bundle;

/**
 * Forwards OAuth results to loginListener when one is set.
 */
class ShareOauthDispatcher implements ShareOauthListener {//第三方身份认证API接口
	final Share share;

	ShareOauthDispatcher(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void onError(String source, String error) {
		if (share.loginListener != null)
			share.loginListener.onError(source, error);
	}

	@Override
	public void onComplete(String source, Bundle accesstoken) {
		if (share.loginListener != null)
			share.loginListener.onComplete(source, accesstoken);
		// The token is saved even when loginListener is null, and only after the listener has been
		// notified.
		share.dataManager.saveAccessToken(source, accesstoken);
	}

	@Override
	public void onUserInfo(String source, Bundle userInfo) {
		if (share.loginListener != null)
			share.loginListener.onUserInfo(source, userInfo);	
	}
}
