package com.velbevik.show.widget;

import android.view.View;

/**
 * Handler for a filter-type item; the filter id is read from the clicked view's tag, which must
 * hold an Integer.
 */
class LandscapeBottomItemClick implements View.OnClickListener {

	final LandscapeBottomBar bar;
	private final LandscapeBottomItem item;
	
	LandscapeBottomItemClick(LandscapeBottomBar _bar, LandscapeBottomItem _item) {

		bar = _bar;
		item = _item;
	}

	@Override
	public void onClick(View v) {

		// Filter items are deselected first so only the clicked filter item shows as selected.
		bar.deselectFilterItems();
		item.select();
		if (bar.featureListener != null) {
			bar.featureListener.onFeatureSelected(((Integer) v.getTag()).intValue());
		}
	}

}
