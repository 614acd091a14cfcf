/*
 * Runs on the UI thread after an image download or decode fails and only dismisses the view's
 * progress indicator.
 */
package com.velbevik.show.widget;

class SpreadWebImageFailRunnable implements Runnable {

	final SpreadWebImageDownloadThread task;
	
	SpreadWebImageFailRunnable(SpreadWebImageDownloadThread _thread) {

		task = _thread;
	}

	@Override
	public void run() {

		task.view.dismissProgress();
	}

}
