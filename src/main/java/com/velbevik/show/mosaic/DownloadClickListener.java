/*
 * Cancels the download of the template given at construction. There is no null check, so
 * info.getDownloader() must return a downloader when clicked.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.server.data.GetTemplateItemInfo;

class DownloadClickListener implements View.OnClickListener {
	final TemplateActivity activity;
	private final GetTemplateItemInfo info;

	DownloadClickListener(TemplateActivity activity, GetTemplateItemInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.getDownloader().cancel();
	}
}
