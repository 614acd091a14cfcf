/*
 * Toggles boolean config 16777225 on click. It reads the current value, shows the matching toast,
 * stores the inverse value and sets the matching switcher icon.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera365.R;

class SilenceClickListener implements View.OnClickListener
{
	final PreviewTopBar topBar;
	
	SilenceClickListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onClick(View view_)
	{
		// This listener makes no null or supported check, so the result must exist and hold a
		// Boolean when the click arrives.
		if ((Boolean)this.topBar.configMgr.getConfigResult(16777225).value) 
		{
			this.topBar.toastMgr.showResource(this.topBar.context, R.string.ids_slience_shot_off, Toast.LENGTH_SHORT,true);
			
			this.topBar.configMgr.setConfigValue(16777225, false);
			
			this.topBar.silenceSwitcher.setImageResource(R.drawable.slience_setting_off);
		}
		else 
		{
			this.topBar.toastMgr.showResource(this.topBar.context, R.string.ids_slience_shot_on, Toast.LENGTH_SHORT,true);
			this.topBar.configMgr.setConfigValue(16777225, true); 
			
			this.topBar.silenceSwitcher.setImageResource(R.drawable.slience_setting_on);
		}
		
	}
}
