/*
 * Passes the downloader's template to its listener's onDownloadFailed, and skips the call when no
 * listener has been set.
 */
package com.velbevik.show;

import com.velbevik.show.theards.HairDownloader;

class DownloadPauseRunnable implements Runnable {
	final HairDownloader downloader;

	DownloadPauseRunnable(HairDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.templateInfo);
		}
	}
}
