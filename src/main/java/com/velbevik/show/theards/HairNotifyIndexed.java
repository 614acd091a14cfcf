/*
 * Runnable that passes the downloader's templateInfo, together with the index fixed at
 * construction, to the listener's onDownloadProgress. The call is skipped when no listener is set.
 */
package com.velbevik.show.theards;

class HairNotifyIndexed implements Runnable {

    final HairDownloader downloader;
    private final int index;

    HairNotifyIndexed(HairDownloader downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadProgress(downloader.templateInfo, index);
        }
    }

}
