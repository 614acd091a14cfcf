/*
 * Reports the downloader's template as finished to its listener; with no listener set, the call is
 * skipped.
 */
package com.velbevik.show;

import com.velbevik.show.theards.HairDownloader;

class DownloadSuccessRunnable implements Runnable {
	final HairDownloader downloader;

	DownloadSuccessRunnable(HairDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFinished(downloader.templateInfo);
		}
	}
}
