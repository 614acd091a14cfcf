/*
 * Stops a preview item's running download when clicked. Clicks while the item is not downloading
 * do nothing.
 */
package com.velbevik.show;

import com.velbevik.show.theards.HairTemplateDownloader;
import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment.PreviewFragment holder;
	
	CancelDownloadClickListener(HairTemplateNewFragment.PreviewFragment holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view){
		if(holder.itemInfo.isDownloading()){
			HairTemplateDownloader downloader = holder.itemInfo.getDownloader();
			// The cancel runs only when a downloader object is actually present.
			if(downloader != null){
				downloader.cancel();
			}
		}
	}
	
}
