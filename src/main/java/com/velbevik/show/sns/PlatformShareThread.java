/*
 * Runs one share on a background thread, choosing the Share method from the platform key given at
 * construction.
 */
package com.velbevik.show.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

//分享线程
class PlatformShareThread extends Thread {
	final Share share;

	private final String platform;
	private final Context context;
	private final Bundle extras;

	PlatformShareThread(Share share, String source, Context context,
			Bundle extras) {
		super();
		this.share = share;
		this.platform = source;
		this.context = context;
		this.extras = extras;
	}

	@Override
	public void run() {
		// The constant is on the left of equals, so a null platform falls through and does
		// nothing; "qzone" and unknown keys also do nothing.
		if ("sina".equals(platform)) {
			// context must be an Activity for the sina and tencent branches, or the cast throws
			// ClassCastException.
			share.shareToWeibo((Activity) context, platform, extras);
		} else if ("qzone".equals(platform)) {
			// QQ空间不在此处分享
		} else if ("tencent".equals(platform)) {
			share.shareToQq((Activity) context, platform, extras);
		} else if ("renren".equals(platform)) {
			share.shareToRenren(context, platform, extras);
		}
	}
}
