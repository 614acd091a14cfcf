package com.velbevik.show;

/**
 * Reports onDownloadCancelled to the listener, if one is set.
 */
class DownloadProgressRunnable implements Runnable {
	final HairTemplateDownloader downloader;

	DownloadProgressRunnable(HairTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadCancelled(downloader.templateInfo);
		}
	}
}
