/*
 * Runnable that reports the makeup template downloader's templateInfo to its listener's
 * onDownloadSuccess, and does nothing when no listener is set.
 */
package com.velbevik.show.theards;

class MakeupTemplateNotifyF implements Runnable {

    final MakeupTemplateDownloader downloader;

    MakeupTemplateNotifyF(MakeupTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadSuccess(downloader.templateInfo);
        }
    }

}
