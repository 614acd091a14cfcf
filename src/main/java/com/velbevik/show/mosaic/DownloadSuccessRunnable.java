/*
 * Reports a finished download by passing downloader.info to onDownloadSuccess, and does nothing
 * when the listener is null.
 */
package com.velbevik.show.mosaic;

class DownloadSuccessRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadSuccessRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadSuccess(downloader.info);
		}
	}
}
