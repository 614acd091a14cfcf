/*
 * Negative button of the thumbnail mobile-data warning. It only dismisses the dialog, so no
 * download starts and Common.cityFlagB stays set.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class MobileDataCancelListener implements DialogInterface.OnClickListener{
	
	final HairTemplateNewItemClickListener parent;
	
	MobileDataCancelListener(HairTemplateNewItemClickListener itemClickListener) {
		this.parent = itemClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
