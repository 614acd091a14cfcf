/*
 * Loads a file as a bitmap with BitmapUtils options 150 and 150 on this thread. It then hands the
 * bitmap to the activity's UI thread to be shown in the given image view.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.utils.BitmapUtils;

class ThumbnailLoadThread extends Thread {

	final PuzzleSelectActivity activity;
	private final String path;
	private final ImageView view;

	ThumbnailLoadThread(PuzzleSelectActivity activity, String path, ImageView view) {
		this.activity = activity;
		this.path = path;
		this.view = view;
	}

	@Override
	public void run() {
		final Bitmap bitmap = BitmapUtils.loadFileWithOptions(path, false, false, 150, 150);
		activity.runOnUiThread(new ThumbnailSetRunnable(this, view, bitmap));
	}
	
}
