/*
 * Runnable that sets the activity's progress layout to GONE, so it is hidden and no longer takes
 * layout space.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class HideViewRunnable implements Runnable {
	final TemplateActivity activity;

	HideViewRunnable(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressLayout.setVisibility(View.GONE);
	}
}
