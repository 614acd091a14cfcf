/*
 * Runnable that reports the makeup template downloader's templateInfo to its listener's
 * onDownloadFailed, and does nothing when no listener is set.
 */
package com.velbevik.show.theards;

class MakeupTemplateNotifyL implements Runnable {

    final MakeupTemplateDownloader downloader;

    MakeupTemplateNotifyL(MakeupTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed(downloader.templateInfo);
        }
    }

}
