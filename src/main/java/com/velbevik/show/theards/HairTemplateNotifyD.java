/*
 * Runnable that reports the template downloader's itemInfo to its listener's onDownloadStart, and
 * does nothing when no listener is set.
 */
package com.velbevik.show.theards;

class HairTemplateNotifyD implements Runnable {

    final HairTemplateDownloader downloader;

    HairTemplateNotifyD(HairTemplateDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadStart(downloader.itemInfo);
        }
    }

}
