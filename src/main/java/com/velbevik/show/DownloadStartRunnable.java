package com.velbevik.show;

/**
 * Reports onDownloadFailed to the listener, if one is set.
 */
class DownloadStartRunnable implements Runnable {
	final HairTemplateDownloader downloader;

	DownloadStartRunnable(HairTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.templateInfo);
		}
	}
}
