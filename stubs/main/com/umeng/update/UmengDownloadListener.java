package com.umeng.update;

/**
 * Stand-in for Umeng update's UmengDownloadListener (its method names are capitalised as in the SDK).
 * OnDownloadEnd result 0 = failed, 1 = done.
 */
public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int percent);

	void OnDownloadEnd(int result, String file);
}
