/*
 * Click handler bound to one template item. A click cancels that item's download through the
 * downloader the item carries, and never starts a download.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.server.data.HairTemplateItemInfo;

class HairTemplateDownloadClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	private final HairTemplateItemInfo info;
	
	HairTemplateDownloadClickListener(HairTemplateNewFragment container,
			final HairTemplateItemInfo item) {
		this.fragment = container;
		this.info = item;
	}
	
	@Override
	public void onClick(View view){
		info.getDownloader().cancel();
	}
	
}
