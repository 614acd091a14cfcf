package com.tencent.connect.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the Tencent open SDK's BaseApi, the common part of QQShare and QQAvatar. There is no
 * QQ app here: each call answers on the main thread through the listener it was handed, as the SDK
 * does once QQ has finished; a share completes with what it was given ("ret" 0 plus the params),
 * and missing input takes the SDK's error path (UiError).
 */
public class BaseApi {

	public static final int ERROR_PARAM = -6;

	protected final QQToken token;

	public BaseApi(QQToken token) {
		this.token = token;
	}

	/**
	 * A share of req_type 5 needs a readable imageLocalUrl; the other kinds need a title and a
	 * targetUrl.
	 */
	public void share(Bundle params, IUiListener listener) {
		if (token == null || isEmpty(token.getAppId()) || params == null) {
			answerError(listener, "appId or params missing");
		} else if (params.getInt("req_type", 1) == 5 && !new File(String.valueOf(params.getString("imageLocalUrl"))).isFile()) {
			answerError(listener, "imageLocalUrl is not a local image file");
		} else if (params.getInt("req_type", 1) != 5 && (isEmpty(params.getString("title")) || isEmpty(params.getString("targetUrl")))) {
			answerError(listener, "title or targetUrl is empty");
		} else {
			JSONObject response = ok();
			try {
				for (String key : params.keySet()) {
					response.put(key, JSONObject.wrap(params.get(key)));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			answer(listener, response);
		}
	}

	public static JSONObject ok() {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return response;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void answer(final IUiListener listener, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(response);
				}
			}
		});
	}

	public static void answerError(final IUiListener listener, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(new UiError(ERROR_PARAM, message, null));
				}
			}
		});
	}
}
