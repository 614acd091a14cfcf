/*
 * Runnable that passes the makeup template downloader's templateInfo, together with the index
 * fixed at construction, to the listener's onDownloadProgress. The call is skipped entirely when
 * no listener is set.
 */
package com.velbevik.show.theards;

class MakeupTemplateNotifyIndexed implements Runnable {

    final MakeupTemplateDownloader downloader;
    private final int index;

    MakeupTemplateNotifyIndexed(MakeupTemplateDownloader downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    public void run() {
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadProgress(downloader.templateInfo, index);
        }
    }

}
