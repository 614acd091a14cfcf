/*
 * Puts the bitmap that an AvatarDownloadThread stored on the activity into the activity's icon
 * view, reading the shared field when the runnable executes.
 */
package com.velbevik.show.college;

class AvatarSetRunnable implements Runnable {

    final AvatarDownloadThread downloader;

    AvatarSetRunnable(AvatarDownloadThread downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.activity.iconView.setImageBitmap(downloader.activity.localIconBitmap);
    }
}
