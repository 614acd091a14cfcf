/*
 * Runs on the UI thread after a failed file download and only dismisses the view's progress
 * indicator.
 */
package com.velbevik.show.widget;

class SpreadWebFileFailRunnable implements Runnable {

	final SpreadWebFileDownloadThread task;
	
	SpreadWebFileFailRunnable(SpreadWebFileDownloadThread _thread) {

		task = _thread;
	}

	@Override
	public void run() {

		task.view.dismissProgress();
	}

}
