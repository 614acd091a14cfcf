/*
 * Posted to the UI thread when UrlFileLoadThread fails; it only hides progress.
 */
package com.velbevik.show;

class UrlFileFailedNotifier implements Runnable {

	final UrlFileLoadThread thread;
	
	UrlFileFailedNotifier(UrlFileLoadThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
	}
	
}
