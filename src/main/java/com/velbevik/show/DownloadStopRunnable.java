package com.velbevik.show;

/**
 * Reports onDownloadFailed to the listener, if one is set.
 */
class DownloadStopRunnable implements Runnable {
	final HairTemplateDownloader downloader;

	DownloadStopRunnable(HairTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.templateInfo);
		}
	}
}
