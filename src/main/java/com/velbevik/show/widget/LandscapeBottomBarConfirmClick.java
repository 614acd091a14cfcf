/*
 * Calls onConfirm only when a listener is set, but clears word and filter selections on every
 * click. The cancel handler clears them only when a listener exists.
 */
package com.velbevik.show.widget;

import android.view.View;

/**
 * Confirm handler; like cancel, it checks featureListener for null.
 */
class LandscapeBottomBarConfirmClick implements View.OnClickListener {

	final LandscapeBottomBar bar;
	
	LandscapeBottomBarConfirmClick(LandscapeBottomBar _bar) {

		bar = _bar;
	}

	@Override
	public void onClick(View v) {

		if (bar.featureListener != null) {
			bar.featureListener.onConfirm();
		}
		
		bar.deselectWordItems();
		bar.deselectFilterItems();
	}

}
