/*
 * Runs on the UI thread once a bitmap decodes. It dismisses the web view's progress first, then
 * passes the bitmap and the three extra strings unchanged to shareBitmapToWeixinTimeline.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class BitmapShowRunnable implements Runnable {

	private final Bitmap bitmap;
	private final String extraFirst;
	private final String extraSecond;
	private final String extraThird;

	final BitmapDownloadThread downloader;

	BitmapShowRunnable(BitmapDownloadThread downloader, Bitmap bitmap,
			String extraFirst, String extraSecond, String extraThird) {
		this.downloader = downloader;
		this.bitmap = bitmap;
		this.extraFirst = extraFirst;
		this.extraSecond = extraSecond;
		this.extraThird = extraThird;
	}

	@Override
	public void run() {
		downloader.webView.dismissProgress();
		downloader.webView.shareBitmapToWeixinTimeline(bitmap, extraFirst, extraSecond, extraThird);
	}
}
