package com.velbevik.show;

/**
 * Reports onDownloadFinished to the listener, if one is set.
 */
class DownloadSuccessRunnable implements Runnable {
	final HairTemplateDownloader downloader;

	DownloadSuccessRunnable(HairTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFinished(downloader.templateInfo);
		}
	}
}
