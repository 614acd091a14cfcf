/*
 * Runnable that calls the downloader listener's onDownloadFailed with no argument, and does
 * nothing when no listener is set.
 */
package com.velbevik.show.theards;

class MakeupNotifyFailA implements Runnable {

    final MakeupDownloader downloader;

    MakeupNotifyFailA(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed();
        }
    }
}
