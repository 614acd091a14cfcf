/*
 * Selects its item and reports tab 0 to featureListener. Unlike the index handler, it does not
 * clear word selections first.
 */
package com.velbevik.show.widget;

import android.view.View;

class LandscapeBottomItemDefaultClick implements View.OnClickListener {

	final LandscapeBottomBar bar;
	private final LandscapeBottomItem item;
	
	LandscapeBottomItemDefaultClick(LandscapeBottomBar _bar, LandscapeBottomItem _item) {

		bar = _bar;
		item = _item;
	}

	@Override
	public void onClick(View v) {

		item.select();
		if (bar.featureListener != null) {
			bar.featureListener.onTabChanged(0);
		}
	}

}
