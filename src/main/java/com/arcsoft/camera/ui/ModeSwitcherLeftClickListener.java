/*
 * Turns each click on the view it is attached to into a ModeSwitcher.slideOutLeft call on the
 * switcher it was built with.
 */
package com.arcsoft.camera.ui;

import android.view.View;

class ModeSwitcherLeftClickListener implements View.OnClickListener {

	final ModeSwitcher switcher;

	ModeSwitcherLeftClickListener(ModeSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.slideOutLeft();
	}

}
