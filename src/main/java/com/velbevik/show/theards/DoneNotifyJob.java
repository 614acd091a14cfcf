/*
 * Runnable reporting a finished download: the listener is checked for null at run time, then given
 * the downloader's itemInfo via onDownloadSuccess.
 */
package com.velbevik.show.theards;

class DoneNotifyJob implements Runnable {
    final HairTemplateDownloader downloader;

    DoneNotifyJob(HairTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadSuccess(this.downloader.itemInfo);
        }
    }
}
