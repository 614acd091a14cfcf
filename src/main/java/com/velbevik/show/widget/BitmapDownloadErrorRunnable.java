/*
 * Runs on the UI thread when a bitmap download or decode fails, and only dismisses the web view's
 * progress indicator.
 */
package com.velbevik.show.widget;

class BitmapDownloadErrorRunnable implements Runnable {

	final BitmapDownloadThread downloader;

	BitmapDownloadErrorRunnable(BitmapDownloadThread downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.webView.dismissProgress();
	}
}
