/*
 * Runs on the UI thread once ImageDownloadThread has a decoded bitmap: it hides the progress
 * indicator first, then hands the bitmap and the thread's three extra strings to sendWeixinBitmap.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class DownloadSuccessNotifier implements Runnable {

	final ImageDownloadThread thread;
	private final Bitmap bitmap;
	private final String extra1;
	private final String extra2;
	private final String extra3;
	
	DownloadSuccessNotifier(ImageDownloadThread thread, Bitmap bitmap, String extra1, String extra2, String extra3){
		this.thread = thread;
		this.bitmap = bitmap;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
		thread.activity.sendWeixinBitmap(bitmap, extra1, extra2, extra3);
	}
	
}
