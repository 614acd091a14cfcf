/*
 * Shows an alert dialog with OK and Cancel buttons whose listeners are given this object, so they
 * can reach the stored callback. Each showMessage call builds and shows a new dialog and keeps
 * only the newest one, which is the one dismiss closes.
 */
package com.arcsoft.camera.widget;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogEx 
{
	/**
	 * Protected, which also gives access from classes in this package, such as the button
	 * listeners.
	 */
	protected Context context = null;
    protected AlertDialogCallBack callback = null;
    private AlertDialog dialog = null;
    
    public AlertDialogEx (Context context_, AlertDialogCallBack callback_)
    {
        this.context = context_;
        this.callback = callback_;
    }
    
    public void dismiss()
	{
		// Before the first showMessage there is no dialog, so this does nothing.
		if (this.dialog != null)
		{
			this.dialog.dismiss();
		}
	}
    
    public void showMessage(int titleResId, int messageResId)
    {
        // Overwrites any earlier dialog reference without dismissing that dialog.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(titleResId);
        dialog.setMessage(context.getString(messageResId));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new AlertPositiveListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new AlertNegativeListener(this));
        dialog.show();
    }
    
    public interface AlertDialogCallBack
    {
        public void onResult(boolean result);
    }
}
