/*
 * Reads downloader.listener when it runs, so failure goes to whichever listener is set then;
 * without one it does nothing.
 */
package com.velbevik.show.mosaic;

class DownloadCancelRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadCancelRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
