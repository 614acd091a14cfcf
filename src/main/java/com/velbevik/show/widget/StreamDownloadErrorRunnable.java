/*
 * UI-thread callback for a failed stream download. Its only effect is dismissing the web view's
 * progress.
 */
package com.velbevik.show.widget;

class StreamDownloadErrorRunnable implements Runnable {

	final StreamDownloadThread downloader;

	StreamDownloadErrorRunnable(StreamDownloadThread downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.webView.dismissProgress();
	}
}
