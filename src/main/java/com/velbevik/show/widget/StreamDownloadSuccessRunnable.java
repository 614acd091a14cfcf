/*
 * Runs on the UI thread with the cached file path. It dismisses the web view's progress, then
 * hands the path and the three extras to shareFileToQzone.
 */
package com.velbevik.show.widget;

class StreamDownloadSuccessRunnable implements Runnable {

	private final String path;
	private final String extraFirst;
	private final String extraSecond;
	private final String extraThird;

	final StreamDownloadThread downloader;

	StreamDownloadSuccessRunnable(StreamDownloadThread downloader, String path,
			String extraFirst, String extraSecond, String extraThird) {
		this.downloader = downloader;
		this.path = path;
		this.extraFirst = extraFirst;
		this.extraSecond = extraSecond;
		this.extraThird = extraThird;
	}

	@Override
	public void run() {
		downloader.webView.dismissProgress();
		downloader.webView.shareFileToQzone(path, extraFirst, extraSecond,
				extraThird);
	}
}
