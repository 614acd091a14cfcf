/*
 * Background loop that posts an advance message to the banner's handler every 4000 ms while
 * running is true, and blocks on the shared lock whenever paused is set.
 */
package com.velbevik.show.widget;

import android.os.SystemClock;

class ShareBannerAutoScrollRunnable implements Runnable {

	final ShareBannerView view;
	
	ShareBannerAutoScrollRunnable(ShareBannerView _view) {

		view = _view;
	}

	@Override
	public void run() {

		while (view.running) {
			SystemClock.sleep(4000L);
			// The message goes out before the pause check, so pausing during a sleep still lets
			// one more advance through before the thread waits.
			view.handler.sendEmptyMessage(0);

			synchronized (view.lock) {
				try {
					if (view.paused) {
						view.lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
