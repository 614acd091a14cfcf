/*
 * Dismisses the about screen's weixinPopup on click, keeping the field's reference in place.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class DismissWeixinPopupClickListener implements OnClickListener {
	final AboutActivity activity;

	DismissWeixinPopupClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinPopup.dismiss();
	}
}
