package com.velbevik.show.college;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric SystemClock.sleep returns at once, so the college banner's auto-scroll thread
 * (a 4 s sleep, then a message to the main looper, in a loop) would flood the main looper; the
 * tests leave the auto-scroll out.
 */
@Implements(className = "com.velbevik.show.widget.CollegeBannerAutoScrollRunnable", isInAndroidSdk = false)
public class ShadowBannerAutoScroll {
	@Implementation
	public void run() {
	}
}
