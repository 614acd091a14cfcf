/*
 * Sets the new-templates badge for tab position. When index differs from selectedIndex, the badge
 * is shown and the tab's clicked flag is reset to false. When they match, the badge shows only if
 * the flag is not already true.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.Common;

/**
  * 有更新模板则被监听的textview有小红点
  */
class TemplateTabUpdater implements Runnable {
	private final int index;
	private final int selectedIndex;
	private final int position;

	final TemplateActivity activity;

	TemplateTabUpdater(TemplateActivity activity, int index, int selectedIndex,
                       int position) {
		this.activity = activity;
		this.index = index;
		this.selectedIndex = selectedIndex;
		this.position = position;
	}

	public void run() {
		if (index != selectedIndex) {
			activity.tabNewImages[position].setVisibility(View.VISIBLE);
			activity.prefs.edit()
					.putBoolean(Common.PUZZLE_NEW_CLICKED_KEYS_ARRAY[position], false)
					.commit();
		} else {
			if (!activity.prefs.getBoolean(
					Common.PUZZLE_NEW_CLICKED_KEYS_ARRAY[position], false)) {
				activity.tabNewImages[position].setVisibility(View.VISIBLE);
			}
		}
		// Runs after either branch, so the active tab's badge always ends hidden and its flag
		// true, even when position is that tab.
		activity.tabNewImages[activity.templateType]
				.setVisibility(View.GONE);
		activity.prefs.edit().putBoolean(Common.PUZZLE_NEW_CLICKED_KEYS_ARRAY[activity.templateType], true).commit();
	}
}
