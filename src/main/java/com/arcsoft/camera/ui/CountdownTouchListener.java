/*
 * Gives the countdown button a pressed look by swapping its background: ACTION_DOWN sets the push
 * drawable, and ACTION_UP or ACTION_CANCEL removes it.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class CountdownTouchListener implements View.OnTouchListener 
{
	final PreviewTopBar topBar;
	
	CountdownTouchListener (PreviewTopBar bar_)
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
				this.topBar.countdownSwitcher.setBackgroundResource(R.drawable.seting_push);
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				this.topBar.countdownSwitcher.setBackgroundDrawable(null);
			}
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
