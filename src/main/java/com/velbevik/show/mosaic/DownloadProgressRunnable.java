/*
 * Delivers the progress value fixed at construction to onDownloadProgress for the downloader's
 * template, and is skipped while no listener is set.
 */
package com.velbevik.show.mosaic;

class DownloadProgressRunnable implements Runnable {
	final TemplateDownloader downloader;

	private final int progress;

	DownloadProgressRunnable(TemplateDownloader downloader, int progress) {
		this.downloader = downloader;
		this.progress = progress;
	}

	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadProgress(downloader.info, progress);
		}
	}
}
