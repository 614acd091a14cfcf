package com.velbevik.show.theards;

/**
 * Reports a finished download to the downloader's listener, if one is set.
 */
class MakeupNotifyDoneA implements Runnable {

    final MakeupDownloader downloader;

    MakeupNotifyDoneA(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFinished();
        }
    }
}
