/*
 * Gives the touch-slot button a pressed look: ACTION_DOWN sets the push background, and ACTION_UP
 * or ACTION_CANCEL clears it.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class TouchSlotTouchListener implements View.OnTouchListener 
{
	final PreviewTopBar topBar;
	
	TouchSlotTouchListener (PreviewTopBar bar_)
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
				this.topBar.touchSlotSwitcher.setBackgroundResource(R.drawable.seting_push);
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				this.topBar.touchSlotSwitcher.setBackgroundDrawable(null);
			}
			break;
		}
		
		// False leaves the event unconsumed, so the click listener still receives the tap.
		return false;
	}
}
