/*
 * Flips the preview between two scales on click. It tells the scale listener which state is now
 * selected, sets the other switcher icon and saves the flag under is_1to1.
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera365.R;

class ScaleClickListener implements View.OnClickListener
{
	final PreviewTopBar topBar;
	
	ScaleClickListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onClick(View view_)
	{
		if (!this.topBar.is1To1)
		{
			this.topBar.scaleChangeListener.onScaleChanged(true);
			this.topBar.scaleSwitcher.setImageResource(R.drawable.scale_switcher43);
		}
		else 
		{
			this.topBar.scaleChangeListener.onScaleChanged(false);
			this.topBar.scaleSwitcher.setImageResource(R.drawable.scale_switcher11);
		}
		
		// The flag is flipped only after the callback, so the branch above tested the old value.
		// commit writes the preference synchronously.
		this.topBar.is1To1 = !this.topBar.is1To1;
		this.topBar.preferences.edit().putBoolean("is_1to1", this.topBar.is1To1).commit();
	}
}
