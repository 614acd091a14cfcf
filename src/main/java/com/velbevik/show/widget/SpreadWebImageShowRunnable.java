/*
 * Runs on the UI thread with a Bitmap that is already decoded. It dismisses progress, then passes
 * the bitmap with tag, extra and name to shareBitmapToWeixinFriend.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class SpreadWebImageShowRunnable implements Runnable {

	private final Bitmap bitmap;
	private final String tag;
	private final String extra;
	private final String name;
	
	final SpreadWebImageDownloadThread task;
	
	SpreadWebImageShowRunnable(SpreadWebImageDownloadThread _thread, Bitmap _bitmap, String _tag, String _extra, String _name) {

		task = _thread;
		bitmap = _bitmap;
		tag = _tag;
		extra = _extra;
		name = _name;
	}

	@Override
	public void run() {

		task.view.dismissProgress();
		task.view.shareBitmapToWeixinFriend(bitmap, tag, extra, name);
	}

}
