/*
 * Cancel button of the preview's mobile-data dialog: it only closes the dialog, so no download
 * starts and Common.cityFlagB stays set.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

class PreviewDismissClickListener implements DialogInterface.OnClickListener {
	final PreviewClickListener parent;

	PreviewDismissClickListener(PreviewClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
