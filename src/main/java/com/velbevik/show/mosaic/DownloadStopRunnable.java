/*
 * Calls onDownloadFailed for the downloader's template when it runs, and is silent while no
 * listener is set.
 */
package com.velbevik.show.mosaic;

class DownloadStopRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadStopRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
