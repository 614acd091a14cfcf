/*
 * Finishes hiding the settings panel. When the hide animation ends, the panel and its icon are set
 * to GONE and the settings button is enabled again; start and repeat callbacks do nothing.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SettingsHideAnimationListener implements Animation.AnimationListener
{
	final PreviewTopBar topBar;
	
	SettingsHideAnimationListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation ) { }
	@Override
	public void onAnimationStart(Animation animation ) { }
	@Override
	public void onAnimationEnd(Animation animation ) 
	{
		this.topBar.settingsPanel.setVisibility(View.GONE);
		this.topBar.settingsIcon.setVisibility(View.GONE);
		this.topBar.settingsButton.setEnabled(true);
	}
}
