/*
 * Click listener that removes the activity's popView from templateLayout, closing the popup
 * overlay.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class RemoveOverlayListener implements View.OnClickListener {
	final TemplateActivity activity;

	RemoveOverlayListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.templateLayout.removeView(activity.popView);
	}
}
