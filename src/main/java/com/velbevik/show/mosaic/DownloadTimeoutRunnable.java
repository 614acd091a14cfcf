/*
 * Reports the downloader's template as failed through onDownloadFailed, and does nothing if no
 * listener exists at run time.
 */
package com.velbevik.show.mosaic;

class DownloadTimeoutRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadTimeoutRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
