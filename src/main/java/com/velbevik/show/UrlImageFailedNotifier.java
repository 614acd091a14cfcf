/*
 * Posted to the UI thread when UrlImageLoadThread's download fails; it only hides progress.
 */
package com.velbevik.show;

class UrlImageFailedNotifier implements Runnable {

	final UrlImageLoadThread thread;
	
	UrlImageFailedNotifier(UrlImageLoadThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
	}
	
}
