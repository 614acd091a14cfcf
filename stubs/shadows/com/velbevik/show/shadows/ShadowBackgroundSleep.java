package com.velbevik.show.shadows;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for the host's SystemClock.sleep on a thread other than the main one: it waits in real
 * time, as on a phone. Robolectric's own (ShadowPausedSystemClock, kept for the main thread and all
 * else) moves its clock on at once, so a background loop that sleeps between steps (the college and
 * share banners' auto-scroll) would spin and flood the main looper.
 */
@Implements(SystemClock.class)
public class ShadowBackgroundSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		// An interrupt ends the wait early, unlike SystemClock.sleep, which sleeps the full time.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
