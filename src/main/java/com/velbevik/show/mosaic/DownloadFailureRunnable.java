/*
 * Reports the downloader's template as failed through onDownloadFailed, and is a no-op while
 * downloader.listener is null.
 */
package com.velbevik.show.mosaic;

class DownloadFailureRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadFailureRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
