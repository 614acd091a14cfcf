package com.velbevik.show.theards;

/**
 * Reports a finished download to the downloader's listener, if one is set.
 */
class MakeupNotifyDoneB implements Runnable {

    final MakeupDownloader downloader;

    MakeupNotifyDoneB(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFinished();
        }
    }
}
