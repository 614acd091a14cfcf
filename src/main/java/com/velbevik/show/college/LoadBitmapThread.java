/*
 * Once started, decodes the picture file on its own thread through BitmapUtils.loadFileWithOptions
 * with 150 and 150 as arguments, then hands the bitmap to SetBitmapRunnable.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.utils.BitmapUtils;

class LoadBitmapThread extends Thread {
    final CollegeWriteArticleActivity activity;

    private final String imagePath;

    private final ImageView imageView;

    LoadBitmapThread(CollegeWriteArticleActivity activity, String imagePath, ImageView imageView) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.loadFileWithOptions(imagePath, false, false, 150, 150);
        // Android views may only be changed on the UI thread, hence runOnUiThread.
        activity.runOnUiThread(new SetBitmapRunnable(this, imageView, bitmap));
    }
}
