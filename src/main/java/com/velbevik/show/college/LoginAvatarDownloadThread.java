/*
 * Downloads the user's avatar from a URL on a background thread. Any failure is printed and leaves
 * bitmap null, so the icon view keeps its current image. On success the bitmap is stored in
 * activity.iconBitmap before AvatarApplyRunnable is posted to the activity's handler to set it on
 * the view.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class LoginAvatarDownloadThread extends Thread {
    final CollegeLoginActivity activity;

    private final String url;

    LoginAvatarDownloadThread(CollegeLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // 从网络上获取图片
        Bitmap bitmap = null;
        try {
            URL Url = new URL(url);
            InputStream is = Url.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            activity.iconBitmap = bitmap;
            activity.handler.post(new AvatarApplyRunnable(this));
        }
    }
}
