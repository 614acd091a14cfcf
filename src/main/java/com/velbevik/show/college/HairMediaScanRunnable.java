/*
 * Posted by HairSaveBitmapThread after the JPEG is written; it records the saved file path as the
 * activity's tryPath and then calls openWriteArticle.
 */
package com.velbevik.show.college;

class HairMediaScanRunnable implements Runnable {
    private final String path;
    final HairSaveBitmapThread parent;

    HairMediaScanRunnable(HairSaveBitmapThread parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void run() {
        this.parent.activity.tryPath = this.path;
        this.parent.activity.openWriteArticle();
    }
}
