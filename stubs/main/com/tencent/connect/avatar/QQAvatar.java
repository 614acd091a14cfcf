package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the Tencent open SDK's QQAvatar: sets the signed-in account's QQ avatar from a local
 * image. It needs a signed-in token and a readable file; the answer comes through the listener.
 */
public class QQAvatar extends BaseApi {

	public QQAvatar(QQToken token) {
		super(token);
	}

	public void setAvatar(Activity activity, Uri uri, IUiListener listener, int exitAnim) {
		if (token == null || isEmpty(token.getOpenId()) || isEmpty(token.getAccessToken())) {
			answerError(listener, "not signed in");
		} else if (uri == null || uri.getPath() == null || !new File(uri.getPath()).isFile()) {
			answerError(listener, "no image at " + uri);
		} else {
			JSONObject response = ok();
			try {
				response.put("uri", uri.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			answer(listener, response);
		}
	}
}
