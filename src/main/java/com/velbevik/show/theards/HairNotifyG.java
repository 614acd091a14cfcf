/*
 * Runnable that reports the downloader's templateInfo to its listener's onDownloadStart, and does
 * nothing when no listener is set.
 */
package com.velbevik.show.theards;

class HairNotifyG implements Runnable {

    final HairDownloader downloader;

    HairNotifyG(HairDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadStart(downloader.templateInfo);
        }
    }

}
