/*
 * Background loop that sends a page-advance message to the banner handler every 4 seconds while
 * running is true. Whenever threadWait is set, it blocks on the banner's lock until notified.
 */
package com.velbevik.show.widget;

import android.os.SystemClock;

class CollegeBannerAutoScrollRunnable implements Runnable {

	final CollegeBannerView banner;

	CollegeBannerAutoScrollRunnable(CollegeBannerView banner) {
		this.banner = banner;
	}
	
	@Override
	public void run() {
		while (banner.running) {
			SystemClock.sleep(4000);
			banner.handler.sendEmptyMessage(0);
			synchronized (banner.lock) {
				try {
					if (banner.threadWait) {
						banner.lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
