/*
 * On a background thread, signs and posts a users.getInfo call with the stored Renren access
 * token, saves the token with the returned name and uid through dataManager, and tells
 * shareListener. loginHandler gets an empty message before the request, and shareHandler gets one
 * afterwards on both success and failure.
 */
package com.velbevik.show.sns;

import android.os.Bundle;

import com.velbevik.show.sns.api.Util;

import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

//人人登陆 ,获取用户信息
class RenrenUserInfoThread extends Thread {//人人登陆线程 显示等待界面
	final Share share;

	RenrenUserInfoThread(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void run() {
		try {
			share.loginHandler.sendEmptyMessage(0);
			Bundle params = new Bundle();
			params.putString("format", "json");
			params.putString("access_token", Share.renrenSns.getAccessToken());
			params.putString("method", "users.getInfo");
			params.putString("v", "1.0");
			StringBuffer temp = new StringBuffer();
			// The signature input is the parameters sorted by key, each written as key=value with
			// no separator, e.g. access_token=...format=jsonmethod=users.getInfov=1.0.
			TreeSet<String> keys = new TreeSet<String>(params.keySet());
			for (String key : keys) {
				temp.append(key).append("=").append(params.getString(key));
			}
			// A fixed string is appended before hashing, and sig is added only after the loop, so
			// it is not part of its own input.
			params.putString("sig", Util.hash(temp.append("YOUR_RENREN_SECRET_KEY").toString()));
			String response = Util.openUrl("https://api.renren.com/restserver.do", "POST", params);
			JSONArray jsonArray = new JSONArray(response);
			String name = "", uid = "";
			// If several users come back, the last one's name and uid are kept; an empty array
			// leaves both as empty strings.
			for (int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				name = jsonObject.getString("name");
				uid = jsonObject.getString("uid");
			}
			Bundle accesstoken = new Bundle();
			accesstoken.putString("token", Share.renrenSns.getAccessToken());
			accesstoken.putLong("expire", Share.renrenSns.getAccessExpires());
			accesstoken.putString("user", name);
			accesstoken.putString("uid", uid);
			share.dataManager.saveAccessToken("renren", accesstoken);
			share.shareListener.onComplete("renren", accesstoken);
			share.shareHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a response that is not a JSON array, is reported under
			// share.platform, and the shareHandler message is still sent.
			share.shareListener.onError(share.platform, e.getMessage());
			share.shareHandler.sendEmptyMessage(0);
		}
	}
}
