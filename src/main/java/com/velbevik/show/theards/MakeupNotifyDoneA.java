package com.velbevik.show.theards;

/**
 * Reports a cancelled download (no file) as failed to the downloader's listener, if one is set.
 */
class MakeupNotifyDoneA implements Runnable {

    final MakeupDownloader downloader;

    MakeupNotifyDoneA(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed();
        }
    }
}
