package com.velbevik.show;

/**
 * Reports onDownloadFailed to the listener, if one is set.
 */
class DownloadErrorRunnable implements Runnable {
	final HairTemplateDownloader downloader;

	DownloadErrorRunnable(HairTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.templateInfo);
		}
	}
}
