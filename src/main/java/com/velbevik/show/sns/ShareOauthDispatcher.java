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
		// The token is saved even when loginListener is null, and before the listener is notified
		// (it may read the stored token at once, as ShareActivity's QQ avatar does).
		share.dataManager.saveAccessToken(source, accesstoken);
		if (share.loginListener != null)
			share.loginListener.onComplete(source, accesstoken);
	}

	@Override
	public void onUserInfo(String source, Bundle userInfo) {
		if (share.loginListener != null)
			share.loginListener.onUserInfo(source, userInfo);	
	}
}
