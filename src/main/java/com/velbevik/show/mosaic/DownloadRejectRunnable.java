/*
 * Sends downloader.info to the listener's onDownloadFailed, and does nothing when the listener is
 * null at run time.
 */
package com.velbevik.show.mosaic;

class DownloadRejectRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadRejectRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
