/*
 * Cancels the preview's template download. It acts only while the item is downloading and has a
 * downloader, so otherwise a click does nothing.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PreviewCancelClickListener implements View.OnClickListener {
	final TemplateActivity.TemplatePreviewFragment adapter;

	PreviewCancelClickListener(TemplateActivity.TemplatePreviewFragment adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.item.isDownloading()) {
			TemplateDownloader downloader = adapter.item.getDownloader();
			if (downloader != null) {
				downloader.cancel();
			}
		}
	}
}
