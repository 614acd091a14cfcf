/*
 * Downloads an avatar image off the main thread: run fetches the URL, decodes the stream into a
 * bitmap, stores it on the activity's localIconBitmap and posts an AvatarSetRunnable to the
 * activity's handler to show it.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class AvatarDownloadThread extends Thread {

    final CollegeEditActivity activity;
    private final String url;

    AvatarDownloadThread(CollegeEditActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap getBitmap = null;
        try {
            URL picUrl = new URL(url);
            InputStream is = picUrl.openStream();
            getBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is posted when decoding fails, so the icon view keeps what it showed.
        if (getBitmap != null) {
            activity.localIconBitmap = getBitmap;
            activity.handler.post(new AvatarSetRunnable(this));
        }
    }
}
