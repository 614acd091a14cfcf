/*
 * Handles taps on a template thumbnail. A template that is already downloaded is applied at once.
 * Otherwise the checks run in order: no network shows an error toast, and a locked hair feature
 * shows the lock tip. If Common.cityFlagB is set and there is no Wi-Fi, a dialog asks before
 * downloading.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class HairTemplateNewItemClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment.ThumbAdapter owner;
	private final HairTemplateItemInfo info;
	
	HairTemplateNewItemClickListener(HairTemplateNewFragment.ThumbAdapter adapter,
			final HairTemplateItemInfo item) {
		owner = adapter;
		this.info = item;
	}
	
	@Override
	public void onClick(View view){
		if(owner.fragment.isTemplateDownloaded(info.getId())){
			owner.fragment.applyTemplate(info.getId());
		}else{
			if (!NetworkUtils.isNetworkConnected(owner.context)) {
	    		CommonUtils.showToast(owner.context, R.string.network_error);
	    		return;
	    	}
			if (Config.getInstance().getHairIsLocked()) {
	    		owner.fragment.showHairLockedTip();
	    		return;
	    	}
	    	// The view holder is read from the tapped view's tag. It goes to the direct download
	    	// or to the dialog's continue handler.
	    	NewHairTemplateActivity.ThumbViewHolder vh = (NewHairTemplateActivity.ThumbViewHolder) view.getTag();
	    	if (Common.cityFlagB) {
	    		if (!NetworkUtils.isWifiConnected(owner.context)) {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		            builder.setMessage(R.string.check_mobile);
		            builder.setPositiveButton(R.string.continuance, new ContinueDownloadDialogListener(
		            		this, vh, info));
		            // Cancel only dismisses the dialog and leaves Common.cityFlagB set, so the
		            // same question appears on the next tap.
		            builder.setNegativeButton(R.string.cancel, new MobileDataCancelListener(this));
		            builder.create().show();
	    		}else {
	    			owner.fragment.downloadTemplate(vh, info);
	    		}
	    	}else {
	    		owner.fragment.downloadTemplate(vh, info);
	    	}
		}
	}
	
}
