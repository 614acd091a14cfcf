/*
 * On click, sends command 117571659 with no argument and then command 117571660 with 1073741830 to
 * the top bar's listener, in that order.
 */
package com.arcsoft.camera.ui;

import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
	final PreviewTopBar topBar;
	
	SettingsClickListener (PreviewTopBar bar_)
	{
		this.topBar = bar_;
	}
	
	@Override
	public void onClick(View view_)
	{
		this.topBar.listener.onCommand(117571659, null);
		this.topBar.listener.onCommand(117571660, 1073741830);
	}
}
