/*
 * Toggles the hair move control: when the hair move button is selected it hides the control,
 * otherwise it shows it.
 */
package com.velbevik.show.college;

import android.view.View;

class TryHairPlayToggleListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairPlayToggleListener(CollegeTryHairActivity a) {
		activity = a;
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
