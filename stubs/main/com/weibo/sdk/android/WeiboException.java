package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's WeiboException. Its message is the API's JSON error body, e.g.
 * {"error":"already followed","error_code":20506,"request":"/2/friendships/create.json"}.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
