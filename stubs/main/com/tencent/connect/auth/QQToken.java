package com.tencent.connect.auth;

/**
 * Stand-in for the Tencent open SDK's QQToken: the app id and the signed-in account's openid and
 * access token.
 */
public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		// This stub drops expiresIn; the SDK's QQToken keeps the expiry it is given.
		this.accessToken = accessToken;
	}
}
