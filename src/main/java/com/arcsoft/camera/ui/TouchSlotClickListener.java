/*
 * Toggles config 16781351 between the values 2 and 1 on click. When the setting is supported, it
 * shows the matching toast, swaps the switcher icon and writes the new value to the config
 * manager.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.R;

class TouchSlotClickListener implements View.OnClickListener
{
	final PreviewTopBar topBar;
	
	TouchSlotClickListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onClick(View view_)
	{
		ConfigMgr.MConfigResult result = this.topBar.configMgr.getConfigResult(16781351);
		// A null result or an unsupported setting leaves the toast, the icon and the value
		// unchanged.
		if ((result != null) && result.supported)
		{
			int value = (Integer)(result.value);
			// Only 2 switches to 1; any other value, 1 included, switches to 2.
			if ( value== 2)
			{
				//touch slot off
				this.topBar.toastMgr.showResource(this.topBar.context, R.string.ids_touch_shot_off, Toast.LENGTH_SHORT,true);
				this.topBar.touchSlotSwitcher.setImageResource(R.drawable.touchslot_setting_off);
				this.topBar.configMgr.setConfigValue(16781351,1);
			}
			else
			{
				this.topBar.toastMgr.showResource(this.topBar.context, R.string.ids_touch_shot_on, Toast.LENGTH_SHORT,true);
				this.topBar.touchSlotSwitcher.setImageResource(R.drawable.touchslot_setting_on);
				this.topBar.configMgr.setConfigValue(16781351,2);
			}
		}
	}
}
