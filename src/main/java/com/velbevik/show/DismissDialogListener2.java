package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Negative button for the mobile-data prompt; it only closes the dialog, so no download starts.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener{
	
	final TemplateItemClickListener2 parent;
	
	DismissDialogListener2(TemplateItemClickListener2 itemClickListener) {
		this.parent = itemClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
