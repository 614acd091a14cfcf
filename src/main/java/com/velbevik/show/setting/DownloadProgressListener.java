/*
 * Drives the about screen's download popup from Umeng download callbacks. Start shows the popup
 * and sets the text to 0%, each update writes the percent to the text and the progress bar, and
 * end dismisses the popup and clears it. Every UI field is null-checked before use.
 */
package com.velbevik.show.setting;

import com.umeng.update.UmengDownloadListener;

class DownloadProgressListener implements UmengDownloadListener {

	final AboutActivity activity;

	DownloadProgressListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnDownloadStart() {
		if (activity.downloadPopup != null) {
			activity.downloadPopup.showAtLocation(activity.getWindow().getDecorView(),
					0, 0, 0);
			// A width and height of -1 keep the popup's current size while it is placed at x 0, y
			// 0.
			activity.downloadPopup.update(0, 0, -1, -1);
		}

		if (activity.downloadProgressText != null)
			activity.downloadProgressText.setText("0%");

	}

	@Override
	public void OnDownloadUpdate(int percent) {
		if (activity.downloadProgressText != null) {
			activity.downloadProgressText.setText(percent + "%");
		}

		if (activity.downloadProgressBar != null) {
			activity.downloadProgressBar.setProgress(percent);
		}
	}

	@Override
	public void OnDownloadEnd(int result, String file) {

		if (activity.downloadPopup != null) {
			activity.downloadPopup.dismiss();
			activity.downloadPopup = null;
		}

	}

}
