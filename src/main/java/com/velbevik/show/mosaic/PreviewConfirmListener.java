/*
 * Confirm button of the preview's mobile-data dialog. It dismisses the dialog and clears the
 * static Common.cityFlagB, so later downloads skip the Wi-Fi prompt. It then starts the download
 * for the parent's preview item.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

import com.velbevik.show.Common;

class PreviewConfirmListener implements DialogInterface.OnClickListener {
	final PreviewClickListener parent;
	private final TemplateActivity.PreviewViewHolder holder;

	PreviewConfirmListener(PreviewClickListener parent, TemplateActivity.PreviewViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Common.cityFlagB = false;
		parent.adapter.bindPreviewDownload(holder, parent.adapter.item);
	}
}
