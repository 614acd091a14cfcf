package com.weibo.sdk.android.net;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Weibo SDK's AsyncWeiboRunner. No request leaves the device: the Weibo APIs the app
 * uses are answered here, later on the main thread, through the listener, in Weibo's JSON:
 * friendships/create (follow; following the same uid again with the same token gives error 20506),
 * users/show (the user of a uid), statuses/update and statuses/upload (a post of the given status,
 * upload with the local file "pic"). A missing token or parameter gives Weibo's error body.
 */
public class AsyncWeiboRunner {

	private static final Set<String> FOLLOWED = new HashSet<String>();

	public static void request(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onComplete(answer(url.substring(url.indexOf("/2/") + 3), params));
				} catch (WeiboException e) {
					listener.onError(e);
				} catch (IOException e) {
					listener.onIOException(e);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static String answer(String api, WeiboParameters params) throws WeiboException, IOException, JSONException {
		String token = params.getValue("access_token");
		if (token == null || token.length() == 0) {
			throw error(21332, "invalid_access_token", api);
		}
		String uid = params.getValue("uid");
		if (api.equals("friendships/create.json") || api.equals("users/show.json")) {
			if (uid == null || uid.length() == 0) {
				throw error(10016, "miss required parameter (uid)", api);
			}
			if (api.startsWith("friendships") && !FOLLOWED.add(token + " " + uid)) {
				throw error(20506, "already followed", api);
			}
			return user(uid, params.getValue("screen_name")).toString();
		}
		if (api.equals("statuses/update.json") || api.equals("statuses/upload.json")) {
			String status = params.getValue("status");
			if (status == null || status.length() == 0) {
				throw error(10016, "miss required parameter (status)", api);
			}
			String pic = params.getValue("pic");
			if (api.endsWith("upload.json") && (pic == null || !new File(pic).isFile())) {
				throw new FileNotFoundException(String.valueOf(pic));
			}
			JSONObject post = new JSONObject();
			post.put("id", System.currentTimeMillis());
			post.put("text", status);
			return post.toString();
		}
		throw error(10020, "request api not found", api);
	}

	private static JSONObject user(String uid, String screenName) throws JSONException {
		String name = screenName != null ? screenName : "weibo_" + uid;
		JSONObject user = new JSONObject();
		user.put("id", uid);
		user.put("idstr", uid);
		user.put("screen_name", name);
		user.put("name", name);
		user.put("avatar_large", "");
		return user;
	}

	private static WeiboException error(int code, String message, String api) {
		return new WeiboException("{\"error\":\"" + message + "\",\"error_code\":" + code
				+ ",\"request\":\"/2/" + api + "\"}");
	}
}
