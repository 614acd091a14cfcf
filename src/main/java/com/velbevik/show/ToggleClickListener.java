/*
 * Toggles the hair move control: it hides the control when its button is selected and shows it
 * otherwise.
 */
package com.velbevik.show;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final HairActivity activity;

	ToggleClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hairMoveButton.isSelected()) {
			activity.hideHairMove();
		} else {
			activity.showHairMove();
		}
	}
}
