package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo SDK's Weibo entry class (sign-in; the SDK spells its method "anthorize").
 * There is no Weibo page or server here: a sign-in answers on the main thread through the listener
 * with an account made from the app key and the redirect URL (uid) and a fresh access token; an empty
 * app key takes the SDK's error path.
 */
public class Weibo {

	private static final String EXPIRES_IN = "2592000";

	private final String appKey;
	private final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}

	public void anthorize(Context context, final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appKey == null || appKey.length() == 0) {
					listener.onWeiboException(new WeiboException(
							"{\"error\":\"invalid_client\",\"error_code\":21323,\"request\":\"/oauth2/authorize\"}"));
					return;
				}
				String uid = String.valueOf((appKey + redirectUrl).hashCode() & 0x7fffffffL);
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", "2.00" + Long.toHexString(uid.hashCode() ^ System.nanoTime()));
				values.putString("expires_in", EXPIRES_IN);
				listener.onComplete(values);
			}
		});
	}
}
