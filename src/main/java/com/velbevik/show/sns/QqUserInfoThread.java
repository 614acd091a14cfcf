/*
 * Fetches a QQ user's profile over HTTP on a background thread, copies selected JSON fields into
 * the caller's bundle and posts that bundle to Share's renrenHandler. A non-200 status or a
 * network or parse error is only printed, and then no message is sent.
 */
package com.velbevik.show.sns;

import android.os.Bundle;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

//fetchQqUserInfo 腾讯QQ获取用户信息
class QqUserInfoThread extends Thread {
	final Share share;

	private final HttpGet request;
	private final Bundle userInfo;

	QqUserInfoThread(Share share, HttpGet httpGet, Bundle info) {
		super();
		this.share = share;
		this.request = httpGet;
		this.userInfo = info;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				JSONTokener jsonParser = new JSONTokener(strResult);
				// The cast assumes the body is a JSON object; an array or bare value throws
				// ClassCastException, which the outer catch handles.
				JSONObject userJson = (JSONObject) jsonParser.nextValue();
				// One try covers all six fields, so the first missing key stops the rest from
				// being copied, yet the message below is still sent with the partial bundle.
				try {
					// Both "user" and "nickname" receive the nickname value.
					userInfo.putString("user", userJson
							.getString("nickname"));
					userInfo.putString("nickname", userJson
							.getString("nickname"));
					userInfo.putString("user_icon", userJson
							.getString("figureurl_qq_2"));
					userInfo.putString("user_gender", userJson
							.getString("gender"));
					userInfo.putString("sns_user_province", userJson
							.getString("province"));
					userInfo.putString("sns_user_city", userJson
							.getString("city"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = userInfo;
				share.renrenHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
