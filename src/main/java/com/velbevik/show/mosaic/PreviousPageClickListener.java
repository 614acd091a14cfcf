/*
 * Moves the pager back one page. On the first page the target would be -1, which fails the check,
 * so nothing happens.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	final TemplateActivity activity;

	PreviousPageClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.pager.getCurrentItem() - 1 >= 0) {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
		}
	}
}
