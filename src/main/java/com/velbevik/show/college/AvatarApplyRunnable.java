/*
 * Puts the avatar downloaded by LoginAvatarDownloadThread into the activity's icon view; the
 * thread stores iconBitmap first, then posts this runnable through the activity's handler.
 */
package com.velbevik.show.college;

class AvatarApplyRunnable implements Runnable {
    final LoginAvatarDownloadThread downloader;

    AvatarApplyRunnable(LoginAvatarDownloadThread downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.activity.iconView
                .setImageBitmap(downloader.activity.iconBitmap);
    }
}
