/*
 * Runnable that passes the template downloader's itemInfo to the listener's onDownloadFailed, and
 * is skipped when the listener is null.
 */
package com.velbevik.show.theards;

class HairTemplateNotifyB implements Runnable {

    final HairTemplateDownloader downloader;

    HairTemplateNotifyB(HairTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadFailed(downloader.itemInfo);
        }
    }

}
