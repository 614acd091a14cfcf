/*
 * Positive button of the thumbnail mobile-data warning: the user agrees to download without Wi-Fi,
 * so the dialog closes and the download starts.
 */
package com.velbevik.show;

import android.content.DialogInterface;

import com.velbevik.show.server.data.HairTemplateItemInfo;

class ContinueDownloadDialogListener implements DialogInterface.OnClickListener{
	
	final HairTemplateNewItemClickListener parent;
	private final NewHairTemplateActivity.ThumbViewHolder holder;
	private final HairTemplateItemInfo info;
	
	ContinueDownloadDialogListener(HairTemplateNewItemClickListener itemClickListener,
			NewHairTemplateActivity.ThumbViewHolder vh, HairTemplateItemInfo item) {
		this.parent = itemClickListener;
		this.holder = vh;
		this.info = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // Clearing this flag keeps both click handlers from showing the mobile-data warning again
        // for later downloads.
        Common.cityFlagB = false;
        parent.owner.fragment.downloadTemplate(holder, info);
    }
}
