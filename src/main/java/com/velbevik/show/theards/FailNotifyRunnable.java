/*
 * Failure notification task: on run, calls onDownloadFailed with the downloader's itemInfo, and
 * does nothing if the listener is null.
 */
package com.velbevik.show.theards;

class FailNotifyRunnable implements Runnable {
    final HairTemplateDownloader downloader;

    FailNotifyRunnable(HairTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed(this.downloader.itemInfo);
        }
    }
}
