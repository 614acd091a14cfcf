/*
 * Dismisses the about screen's businessPopup on click. The field keeps its reference, so the popup
 * object stays reachable.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class DismissQzonePopupClickListener implements OnClickListener {
	final AboutActivity activity;

	DismissQzonePopupClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.businessPopup.dismiss();
	}
}
