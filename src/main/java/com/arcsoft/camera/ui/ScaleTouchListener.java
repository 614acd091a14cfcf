/*
 * Gives the scale button a pressed look: ACTION_DOWN sets the push background, and ACTION_UP or
 * ACTION_CANCEL clears it.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class ScaleTouchListener implements View.OnTouchListener 
{
	final PreviewTopBar topBar;
	
	ScaleTouchListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public boolean onTouch(View view_, MotionEvent event) 
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				this.topBar.scaleSwitcher.setBackgroundResource(R.drawable.seting_push);
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				this.topBar.scaleSwitcher.setBackgroundDrawable(null);
			}
			break;
		}
		
		// False leaves the event unconsumed, so the click listener still gets the tap.
		return false;
	}
}
