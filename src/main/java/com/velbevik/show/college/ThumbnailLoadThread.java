/*
 * Loads a bitmap for the given path through BitmapUtils on a background thread. The result goes to
 * ThumbnailSetImageRunnable, which runs on the activity's UI thread via runOnUiThread.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.utils.BitmapUtils;

class ThumbnailLoadThread extends Thread {

	final CollegeWriteArticleActivity activity;

	private final String url;
	private final ImageView imageView;

	ThumbnailLoadThread(CollegeWriteArticleActivity a, String u, ImageView iv) {
		activity = a;
		url = u;
		imageView = iv;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapUtils.loadFileWithOptions(url, false, false, 150, 150);
		// The runnable is posted even when the load returns null; the null check happens inside
		// it.
		activity.runOnUiThread(new ThumbnailSetImageRunnable(this, imageView, bitmap));
	}

}
