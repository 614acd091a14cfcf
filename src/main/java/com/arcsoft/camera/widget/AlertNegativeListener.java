/*
 * Dismisses the clicked dialog, then reports false as the cancel result to the owning
 * AlertDialogEx's callback when one is set.
 */
package com.arcsoft.camera.widget;

import android.content.DialogInterface;

/**
 * alertDialog中cancel键
 */
class AlertNegativeListener implements DialogInterface.OnClickListener
{
	final AlertDialogEx dialog;

	AlertNegativeListener(AlertDialogEx dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (this.dialog.callback != null)
			this.dialog.callback.onResult(false);
	}
}
