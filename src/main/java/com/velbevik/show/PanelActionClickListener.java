/*
 * While the color bar is shown, a click hides the hair move control if its button is selected,
 * then hides the color panel.
 */
package com.velbevik.show;

import android.view.View;

class PanelActionClickListener implements View.OnClickListener {
	final HairActivity activity;

	PanelActionClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isColorBarShown()) {
			if (activity.hairMoveButton.isSelected()) {
				activity.hideHairMove();
			}
			activity.hideColorPanel(true);
		}
	}
}
