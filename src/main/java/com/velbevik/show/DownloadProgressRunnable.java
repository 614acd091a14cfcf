package com.velbevik.show;

import com.velbevik.show.theards.HairDownloader;

/**
 * Reports onDownloadStart (the start callback, once named onDownloadCancelled) to the listener, if one is set.
 */
class DownloadProgressRunnable implements Runnable {
	final HairDownloader downloader;

	DownloadProgressRunnable(HairDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadStart(downloader.templateInfo);
		}
	}
}
