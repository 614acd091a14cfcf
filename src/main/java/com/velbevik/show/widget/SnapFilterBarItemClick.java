/*
 * Clears every other selection and selects the clicked item, so only one stays selected. It then
 * reports the view's Integer tag and filter name. Clicks from any other view type are ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

class SnapFilterBarItemClick implements View.OnClickListener {

	final SnapFilterBar bar;
	private final SnapFilterBarItem item;
	
	SnapFilterBarItemClick(SnapFilterBar _bar, SnapFilterBarItem _item) {

		bar = _bar;
		item = _item;
	}

	@Override
	public void onClick(View v) {

		if (v instanceof SnapFilterBarItem) {
			
			bar.resetSelection();
			item.select();
			
			if (bar.listener != null) {
				bar.listener.onFilterClicked(((Integer) v.getTag()).intValue(), ((SnapFilterBarItem) v).getFilterName());
			}
		}
	}

}
