/*
 * On run, passes the wrapped downloader's itemInfo to listener.onDownloadSuccess, or returns
 * silently when the downloader has no listener.
 */
package com.velbevik.show.theards;

class DoneNotifyRunnable implements Runnable {
    final HairTemplateDownloader downloader;

    DoneNotifyRunnable(HairTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadSuccess(this.downloader.itemInfo);
        }
    }
}
