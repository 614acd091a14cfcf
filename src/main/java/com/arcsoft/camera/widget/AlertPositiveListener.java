/*
 * Dismisses the clicked dialog, then reports true as the confirm result to the owning
 * AlertDialogEx's callback when one is set.
 */
package com.arcsoft.camera.widget;

import android.content.DialogInterface;

/**
 * alertDialog中ok键
 */
class AlertPositiveListener implements DialogInterface.OnClickListener
{
	final AlertDialogEx dialog;

	AlertPositiveListener(AlertDialogEx dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (this.dialog.callback != null)
			this.dialog.callback.onResult(true);
	}

}
