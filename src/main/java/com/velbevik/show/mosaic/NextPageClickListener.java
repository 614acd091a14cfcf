/*
 * Moves the pager forward one page only while the next index is at most the item count of the
 * current template list; for example, with 3 items, page 3 is the last the check allows.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final TemplateActivity activity;

	NextPageClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.pager.getCurrentItem() + 1 <= activity.findCurrentTemplates().getItems().size()) {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}
	
}
