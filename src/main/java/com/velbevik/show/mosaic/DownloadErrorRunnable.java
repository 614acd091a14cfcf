/*
 * Passes downloader.info to onDownloadFailed when a listener is present; the listener is read at
 * run time, not at construction.
 */
package com.velbevik.show.mosaic;

class DownloadErrorRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadErrorRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
