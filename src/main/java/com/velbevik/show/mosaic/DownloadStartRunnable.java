/*
 * Tells the downloader's listener that the download of downloader.info has begun, and does nothing
 * without a listener.
 */
package com.velbevik.show.mosaic;

class DownloadStartRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadStartRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadStart(downloader.info);
		}
	}
}
