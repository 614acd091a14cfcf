/*
 * Posted to the UI thread when UrlBitmapLoadThread cannot fetch or decode its image; it only hides
 * progress.
 */
package com.velbevik.show;

class UrlBitmapFailedNotifier implements Runnable {

	final UrlBitmapLoadThread thread;
	
	UrlBitmapFailedNotifier(UrlBitmapLoadThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
	}
	
}
