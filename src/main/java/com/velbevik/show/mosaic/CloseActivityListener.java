/*
 * Click listener that finishes the given TemplateActivity on any click, closing that screen.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {

	final TemplateActivity activity;

	CloseActivityListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
