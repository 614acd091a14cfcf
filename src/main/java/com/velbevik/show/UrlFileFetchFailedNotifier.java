/*
 * Posted to the UI thread when UrlFileFetchThread's download fails; it only hides progress.
 */
package com.velbevik.show;

class UrlFileFetchFailedNotifier implements Runnable {

	final UrlFileFetchThread thread;
	
	UrlFileFetchFailedNotifier(UrlFileFetchThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
	}
	
}
