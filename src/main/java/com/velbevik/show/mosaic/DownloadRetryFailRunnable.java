/*
 * Reports failure for the downloader's template via onDownloadFailed, and does nothing when
 * downloader.listener is unset when it runs.
 */
package com.velbevik.show.mosaic;

class DownloadRetryFailRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadRetryFailRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
