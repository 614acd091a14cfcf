/*
 * Posted to the UI thread after an image download fails; it only dismisses the activity's progress
 * indicator.
 */
package com.velbevik.show;

class DownloadFailedNotifier implements Runnable {

	final ImageDownloadThread thread;
	
	DownloadFailedNotifier(ImageDownloadThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
	}
	
}
