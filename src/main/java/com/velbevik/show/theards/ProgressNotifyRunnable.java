/*
 * Captures a downloader and a progress index when built; on run, reports both through
 * onDownloadProgress with the downloader's itemInfo, skipped when no listener is set.
 */
package com.velbevik.show.theards;

class ProgressNotifyRunnable implements Runnable {
    final HairTemplateDownloader downloader;
    private final int index;

    ProgressNotifyRunnable(HairTemplateDownloader downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadProgress(this.downloader.itemInfo, this.index);
        }
    }
}
