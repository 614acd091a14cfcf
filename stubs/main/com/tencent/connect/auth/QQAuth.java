package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stand-in for the Tencent open SDK's QQAuth: holds the QQToken of an app id.
 */
public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public void setOpenId(Context context, String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}
}
