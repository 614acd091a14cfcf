/*
 * Cancels the activity's running template download, if there is one, and hides the loading layout;
 * nothing happens while loadingView is null.
 */
package com.velbevik.show;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
	final HairActivity activity;

	DownloadCancelClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadingView != null) {
			if (activity.downloader != null) {
				activity.downloader.cancel();
			}
			activity.loadingView.setVisibility(View.GONE);
		}
	}
}
