package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * The panel is already visible when its show animation ends.
 */
class SettingsShowAnimationListener implements Animation.AnimationListener {

	final PreviewTopBar owner;

	SettingsShowAnimationListener(PreviewTopBar owner) {
		this.owner = owner;
	}

	/**
	 * Left empty: the panel was made visible before this animation began.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
