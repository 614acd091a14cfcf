/*
 * Switches the template screen to tab index. It selects the tab, hides its new badge and saves the
 * clicked flag, loads its templates, then deselects every other tab. A click on the tab already
 * active does nothing.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.Common;

class TemplateTabClickListener implements View.OnClickListener {
	private final int index;

	final TemplateActivity activity;

	TemplateTabClickListener(TemplateActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (activity.templateType != index) {
			activity.tabTextViews[index].setSelected(true);
			activity.tabNewImages[index].setVisibility(View.GONE);
			activity.prefs.edit()
					.putBoolean(Common.PUZZLE_NEW_CLICKED_KEYS_ARRAY[index], true)
					.commit();
			activity.setTemplatesData(index);
			for (int i = 0; i < activity.tabTextViews.length; i++) {
				if (i != index) {
					activity.tabTextViews[i].setSelected(false);
				}
			}
			// Stored last; once set, the guard above ignores further clicks on this tab.
			activity.templateType = index;
		}
	}
}
