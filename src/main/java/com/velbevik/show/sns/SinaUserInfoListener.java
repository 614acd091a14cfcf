/*
 * Receives the Weibo user-info response for a login. It combines that response with the token,
 * open id, nickname and optional icon bytes captured at construction into one bundle for
 * shareListener under "sina". API errors and I/O failures go to shareListener.onError, while a
 * JSON error is only printed and makes no callback.
 */
package com.velbevik.show.sns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.velbevik.show.R;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SinaUserInfoListener implements RequestListener {
	/**
	 * The enclosing auth listener, used only to reach its share.
	 */
	final Share.SinaAuthListener context;
	private final byte[] iconBytes;
	private final String openId;
	private final String nickname;

	private final String token;
	private final Bundle tokenBundle;

	SinaUserInfoListener(Share.SinaAuthListener sinaAuthListener, byte[] data, String token,
			Bundle accessToken, String openId, String nickname) {
		this.context = sinaAuthListener;
		this.iconBytes = data;
		this.openId = openId;
		this.token = token;
		this.tokenBundle = accessToken;
		this.nickname = nickname;
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String user_name = json.optString("name");
			Bundle accesstoken = new Bundle();

			Bitmap bmpTweetPic = null;
			// Without icon bytes the bitmap stays null and is stored as null.
			if (iconBytes != null) {
				bmpTweetPic = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
			}
			// getString throws when avatar_large is absent, which abandons the whole bundle,
			// whereas a missing name only yields an empty string from optString.
			accesstoken.putString("user_icon", json.getString("avatar_large"));
			accesstoken.putString("user", user_name);
			accesstoken.putBoolean("get_nickname", false);
			accesstoken.putString("token", token);
			// expires_in is in seconds and comes from the token bundle; e.g. "3600" becomes now
			// plus 3600000 ms, an absolute expiry in milliseconds. A missing or non-numeric value
			// throws an unchecked exception that the JSONException catch does not handle.
			accesstoken.putLong("expire", Long.parseLong(tokenBundle.getString("expires_in")) * 1000 + System.currentTimeMillis());
			accesstoken.putString("user", user_name);
			accesstoken.putString("openid", openId);
			accesstoken.putString("nickname", nickname);
			accesstoken.putParcelable("sns_user_bitmap", bmpTweetPic);
			accesstoken.putString("source", context.share.activity.getString(R.string.college_sina_weibo));
			context.share.shareListener.onComplete("sina", accesstoken);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onError(WeiboException e) {
		context.share.shareListener.onError("sina", e.getMessage());
	}

	@Override
	public void onIOException(IOException e) {
		context.share.shareListener.onError("sina", e.getMessage());
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream baos) {
	}
}
