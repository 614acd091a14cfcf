/*
 * Runnable that reports the downloader's templateInfo to its listener's onDownloadFinished, and
 * does nothing when no listener is set.
 */
package com.velbevik.show.theards;

class HairNotifyE implements Runnable {

    final HairDownloader downloader;

    HairNotifyE(HairDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFinished(downloader.templateInfo);
        }
    }

}
