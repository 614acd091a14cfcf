/*
 * Calls onDownloadFailed with downloader.info when it runs, and skips the call when the downloader
 * has no listener.
 */
package com.velbevik.show.mosaic;

class DownloadInterruptRunnable implements Runnable {
	final TemplateDownloader downloader;

	DownloadInterruptRunnable(TemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.info);
		}
	}
}
