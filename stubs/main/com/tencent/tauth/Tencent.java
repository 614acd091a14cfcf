package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Tencent open SDK's Tencent entry class (QQ sign-in and Qzone share). There is no
 * QQ app or server here: a sign-in answers through the listener with an account made from the app id
 * and the requested scope (openid), with a fresh access token; shares answer as BaseApi says.
 */
public class Tencent {

	private static final String EXPIRES_IN = "7776000";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Answers before login returns, unlike the SDK, which answers only after its QQ sign-in screen
	 * closes.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (BaseApi.isEmpty(token.getAppId())) {
			BaseApi.answerError(listener, "appId is empty");
			return;
		}
		String openId = md5(token.getAppId() + "/" + scope);
		String accessToken = md5(openId + "/" + System.nanoTime());
		token.setOpenId(openId);
		token.setAccessToken(accessToken, EXPIRES_IN);
		JSONObject response = BaseApi.ok();
		try {
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		BaseApi.answer(listener, response);
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		new QQShare(activity, token).share(params, listener);
	}

	/**
	 * Opens the app's QQ app-bar page; the SDK shows it in its own screen.
	 */
	public void startAppbar(Activity activity, String page) {
		activity.startActivity(new Intent("com.tencent.open.APPBAR").putExtra("appid", token.getAppId())
				.putExtra("page", page));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
