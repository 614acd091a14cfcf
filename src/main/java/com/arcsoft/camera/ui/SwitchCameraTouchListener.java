/*
 * Drives the camera-switch button from raw touches. A press disables the flash button; a release
 * enables it again, logs, then sends commands 117571659 and 117571655 in that order.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.systemmgr.LogUtils;

class SwitchCameraTouchListener implements View.OnTouchListener 
{
	final PreviewTopBar topBar;
	
	SwitchCameraTouchListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public boolean onTouch(View view_, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.topBar.flashButton.setEnabled(false);
		}
		else if (MotionEvent.ACTION_UP == event.getAction())
		{
			this.topBar.flashButton.setEnabled(true);
			LogUtils.log(4,"PreviewLeftBar click the front/back button");	
			this.topBar.listener.onCommand(117571659, null);
			this.topBar.listener.onCommand(117571655, null);
		}
		
		// Returning true consumes every event, so the switch runs from ACTION_UP here rather than
		// through a click listener.
		return true;
	}
}
