/*
 * When run, calls the argument-free onDownloadSuccess on the MakeupDownloader's listener, reading
 * the listener at run time and skipping it when null.
 */
package com.velbevik.show.theards;

class MakeupDoneRunnable implements Runnable {
    final MakeupDownloader downloader;

    MakeupDoneRunnable(MakeupDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadSuccess();
        }
    }
}
