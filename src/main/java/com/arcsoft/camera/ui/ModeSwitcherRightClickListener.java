/*
 * Turns each click on the view it is attached to into a ModeSwitcher.slideOutRight call on the
 * switcher it was built with.
 */
package com.arcsoft.camera.ui;

import android.view.View;

class ModeSwitcherRightClickListener implements View.OnClickListener {

	final ModeSwitcher switcher;

	ModeSwitcherRightClickListener(ModeSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.slideOutRight();
	}

}
