package com.velbevik.show.widget;

import android.view.View;

/**
 * Handler for a word-type item carrying a fixed template index captured at construction.
 */
class LandscapeBottomItemIndexClick implements View.OnClickListener {

	final LandscapeBottomBar bar;
	private final LandscapeBottomItem item;
	private final int index;
	
	LandscapeBottomItemIndexClick(LandscapeBottomBar _bar, LandscapeBottomItem _item, int _index) {

		bar = _bar;
		item = _item;
		index = _index;
	}

	@Override
	public void onClick(View v) {

		// Word items are cleared so word and filter selections never show together.
		bar.deselectWordItems();
		item.select();
		if (bar.featureListener != null) {
			bar.featureListener.onTabChanged(index);
		}
	}

}
