/*
 * Runnable that hands the downloader's templateInfo to the listener's onDownloadFailed, but only
 * when a listener is set.
 */
package com.velbevik.show.theards;

class HairNotifyD implements Runnable {

    final HairDownloader downloader;

    HairNotifyD(HairDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed(downloader.templateInfo);
        }
    }

}
