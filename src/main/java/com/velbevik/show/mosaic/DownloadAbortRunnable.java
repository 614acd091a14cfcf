/*
 * Reports a failed download by passing downloader.info to onDownloadFailed, and does nothing when
 * no listener is set.
 */
package com.velbevik.show.mosaic;

class DownloadAbortRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadAbortRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
