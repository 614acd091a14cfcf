/*
 * Passes its stored index to the listener as the download progress value for the downloader's
 * template, if a listener is set.
 */
package com.velbevik.show;

import com.velbevik.show.theards.HairDownloader;

class DownloadStepRunnable implements Runnable {
	private final int index;
	final HairDownloader downloader;

	DownloadStepRunnable(HairDownloader downloader, int index) {
		this.downloader = downloader;
		this.index = index;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadProgress(downloader.templateInfo, index);
		}
	}
}
