package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's WeiboDialogError: a failure of the sign-in page itself.
 */
public class WeiboDialogError extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
