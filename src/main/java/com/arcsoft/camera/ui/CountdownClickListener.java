/*
 * Toggles a countdown setting on click. It reads config 16777221 from the top bar's config manager
 * and, when that setting is supported, sends command 117571661 with the other of two values and
 * swaps the button icon to match.
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.R;

class CountdownClickListener implements View.OnClickListener
{
	final PreviewTopBar topBar;
	
	CountdownClickListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onClick(View view_)
	{
		ConfigMgr.MConfigResult result = this.topBar.configMgr.getConfigResult(16777221);
		// Nothing happens if the result is null or the setting is unsupported.
		if ((result != null) && result.supported)
		{
			// Any current value other than 65552 switches to 65552, and only 65552 itself switches
			// back to 65537.
			if ((Integer)result.value != 65552)
			{
				this.topBar.listener.onCommand(117571661, 65552);
				this.topBar.countdownSwitcher.setImageResource(R.drawable.countdown_setting_on);
			}
			else
			{
				this.topBar.listener.onCommand(117571661, 65537);
				this.topBar.countdownSwitcher.setImageResource(R.drawable.countdown_setting_off);
			}
		}
	}
}
