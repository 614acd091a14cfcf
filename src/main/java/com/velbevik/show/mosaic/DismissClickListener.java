/*
 * Negative button of the thumbnail's mobile-data dialog: it only dismisses the dialog, so no
 * download starts.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ThumbClickListener parent;

	DismissClickListener(ThumbClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
