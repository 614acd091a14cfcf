/*
 * Handles taps on a template's large preview, using the same order of checks as the thumbnail
 * handler. A template that is already downloaded is applied. Otherwise no network shows an error,
 * and a locked hair feature shows the lock tip. If Common.cityFlagB is set and there is no Wi-Fi,
 * a dialog asks before the preview fragment starts the download.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class PreviewClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment.PreviewFragment holder;
	
	PreviewClickListener(HairTemplateNewFragment.PreviewFragment holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view){
		if(holder.fragment.isTemplateDownloaded(holder.itemInfo.getId())){
			holder.fragment.applyTemplate(holder.itemInfo.getId());
		}else{
			if (!NetworkUtils.isNetworkConnected(holder.getActivity())) {
				CommonUtils.showToast(holder.getActivity(), R.string.network_error);
	    		return;
	    	}
	    	if (Config.getInstance().getHairIsLocked()) {
	    		holder.fragment.showHairLockedTip();
	    		return;
	    	}
			// The preview view holder comes from the tapped view's tag. It is handed to the direct
			// download or to the dialog's continue button.
			NewHairTemplateActivity.PreviewViewHolder vh = (NewHairTemplateActivity.PreviewViewHolder) view.getTag();
			if(Common.cityFlagB){
				if(!NetworkUtils.isWifiConnected(holder.getActivity())){
					AlertDialog.Builder builder = new AlertDialog.Builder(holder.getActivity());
                    builder.setMessage(R.string.check_mobile);
                    builder.setPositiveButton(R.string.continuance, new PreviewContinueDialogListener(this, vh));
                    builder.setNegativeButton(R.string.cancel, new PreviewCancelDialogListener(this));
                    builder.create().show();
				}else{
					holder.downloadTemplate(vh, holder.itemInfo);
				}
			}else{
				holder.downloadTemplate(vh, holder.itemInfo);
			}
		}
	}
	
}
