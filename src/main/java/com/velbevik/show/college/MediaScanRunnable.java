/*
 * Posted by SaveBitmapThread once the JPEG is written; it stores the saved path as the activity's
 * tryPath and then calls onImageSaved.
 */
package com.velbevik.show.college;

class MediaScanRunnable implements Runnable {
    private final String path;
    final SaveBitmapThread parent;

    MediaScanRunnable(SaveBitmapThread parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void run() {
        this.parent.activity.tryPath = this.path;
        this.parent.activity.onImageSaved();
    }
}
