/*
 * Callbacks SnsDialog uses to pick an ACTION constant for each URL and to report errors and
 * finished pages.
 */
package com.velbevik.show.sns.api;

public interface SnsDialogListener {

	public static final int ACTION_NONE = 0;
	public static final int ACTION_DISMISS = 1;
	public static final int ACTION_CONTINUE = 2;

	public int getUrlAction(String url);

	public void onReceivedError(int errorCode, String description,
			String failingUrl);

	public boolean isCompletionUrl(String url);

	public void onPageFinished(String url);
}
