package com.velbevik.show.theards;

/**
 * Reports a cancelled download (no file) as failed to the downloader's listener, if one is set.
 */
class MakeupNotifyDoneC implements Runnable {

    final MakeupDownloader downloader;

    MakeupNotifyDoneC(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed();
        }
    }
}
