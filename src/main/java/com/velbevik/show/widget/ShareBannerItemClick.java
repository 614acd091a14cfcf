/*
 * Reports the banner position bound at construction to the banner view's itemSelectListener
 * through onBannerClick; clicks are ignored while no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class ShareBannerItemClick implements View.OnClickListener {

	private final int position;
	final ShareBannerView.ShareBannerItemSelectListener adapter;
	
	ShareBannerItemClick(ShareBannerView.ShareBannerItemSelectListener _adapter, int _position) {

		adapter = _adapter;
		position = _position;
	}

	@Override
	public void onClick(View v) {

		if (adapter.shareBannerView.itemSelectListener != null) {
			adapter.shareBannerView.itemSelectListener.onBannerClick(position);
		}
	}

}
