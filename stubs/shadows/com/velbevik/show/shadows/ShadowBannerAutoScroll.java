package com.velbevik.show.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's part of the college banner's auto-scroll thread: under Robolectric
 * SystemClock.sleep returns at once, so that thread (a 4 s sleep, then a message to the main looper,
 * in a loop) would flood the main looper. Here the banner advances only when swiped.
 */
@Implements(className = "com.velbevik.show.widget.CollegeBannerAutoScrollRunnable", isInAndroidSdk = false)
public class ShadowBannerAutoScroll {
	@Implementation
	public void run() {
	}
}
