/*
 * Click listener that cancels the download of its template through the downloader that the info
 * returns. That downloader must not be null at click time.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.server.data.GetTemplateItemInfo;

class DownloadButtonClickListener implements View.OnClickListener {
	final TemplateActivity activity;
	private final GetTemplateItemInfo info;

	DownloadButtonClickListener(TemplateActivity activity,
			GetTemplateItemInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.getDownloader().cancel();
	}
}
