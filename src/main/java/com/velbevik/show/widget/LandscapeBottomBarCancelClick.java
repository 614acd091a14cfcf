/*
 * Tells featureListener to cancel, then clears word and filter selections. If no listener is set,
 * the selections are left as they are.
 */
package com.velbevik.show.widget;

import android.view.View;

class LandscapeBottomBarCancelClick implements View.OnClickListener {

	final LandscapeBottomBar bar;
	
	LandscapeBottomBarCancelClick(LandscapeBottomBar _bar) {

		bar = _bar;
	}

	@Override
	public void onClick(View v) {

		if (bar.featureListener != null) {
			bar.featureListener.onCancel();
			
			bar.deselectWordItems();
			bar.deselectFilterItems();
		}
	}

}
