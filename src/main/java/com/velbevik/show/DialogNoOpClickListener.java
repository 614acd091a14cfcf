/*
 * Dialog button listener with an empty body: a click on its button runs no code of its own.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
	final HairActivity activity;

	DialogNoOpClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
