/*
 * Runs on the UI thread when a file download fails, and only dismisses the web view's progress.
 */
package com.velbevik.show.widget;

class PathDownloadErrorRunnable implements Runnable {

	final PathDownloadThread downloader;

	PathDownloadErrorRunnable(PathDownloadThread downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.webView.dismissProgress();
	}
}
