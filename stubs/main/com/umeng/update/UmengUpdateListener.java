package com.umeng.update;

/**
 * Stand-in for Umeng update's UmengUpdateListener. Status 0 = update available, 1 = none,
 * 2 = not on Wi-Fi, 3 = timeout.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
