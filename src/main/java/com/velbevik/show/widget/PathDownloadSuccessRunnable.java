/*
 * Runs on the UI thread with the cached file path. It dismisses the web view's progress, then
 * passes the path and the three extra strings to shareFileToSina.
 */
package com.velbevik.show.widget;

class PathDownloadSuccessRunnable implements Runnable {

	private final String path;
	private final String extraFirst;
	private final String extraSecond;
	private final String extraThird;

	final PathDownloadThread downloader;

	PathDownloadSuccessRunnable(PathDownloadThread downloader, String path,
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
		downloader.webView.shareFileToSina(path, extraFirst, extraSecond, extraThird);
	}
}
