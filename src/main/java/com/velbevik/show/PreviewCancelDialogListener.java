/*
 * Negative button of the preview's mobile-data warning. It only dismisses the dialog, so nothing
 * downloads and the warning flag stays set.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class PreviewCancelDialogListener implements DialogInterface.OnClickListener{
	
	final PreviewClickListener parent;
	
	PreviewCancelDialogListener(PreviewClickListener previewListener) {
		this.parent = previewListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
