/*
 * Dismisses downloadPopup on click, then sets the field to null. The download listener checks that
 * field for null before using it.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class DismissSinaPopupClickListener implements OnClickListener {

	final AboutActivity activity;

	DismissSinaPopupClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadPopup.dismiss();
		activity.downloadPopup = null;
	}

}
