/*
 * Positive button of the preview's mobile-data warning. It dismisses the dialog, clears
 * Common.cityFlagB so later taps skip the warning, and downloads the preview's own item.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class PreviewContinueDialogListener implements DialogInterface.OnClickListener{
	
	final PreviewClickListener parent;
	private final NewHairTemplateActivity.PreviewViewHolder holder;
	
	PreviewContinueDialogListener(PreviewClickListener previewListener, NewHairTemplateActivity.PreviewViewHolder previewV) {
		this.parent = previewListener;
		this.holder = previewV;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        Common.cityFlagB = false;
        parent.holder.downloadTemplate(holder, parent.holder.itemInfo);
    }
}
