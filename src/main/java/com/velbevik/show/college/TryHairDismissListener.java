/*
 * Dialog button handler with an empty body; pressing the button triggers no action of its own.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class TryHairDismissListener implements DialogInterface.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairDismissListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
