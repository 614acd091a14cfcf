/*
 * Confirm button of the thumbnail's mobile-data dialog. It dismisses the dialog and clears the
 * static Common.cityFlagB, so later downloads skip the prompt. It then starts the download with
 * the holder and template it was given.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

import com.velbevik.show.Common;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class ThumbConfirmListener implements DialogInterface.OnClickListener {
	final ThumbClickListener parent;
	private final TemplateActivity.ThumbViewHolder holder;
	private final GetTemplateItemInfo info;

	ThumbConfirmListener(ThumbClickListener parent, TemplateActivity.ThumbViewHolder holder,
			GetTemplateItemInfo info) {
		this.parent = parent;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Common.cityFlagB = false;
		parent.adapter.bindDownload(holder, info);
	}
}
