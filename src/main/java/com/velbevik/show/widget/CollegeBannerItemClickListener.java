/*
 * Reports a click on a banner page to the banner view's click listener, using the position fixed
 * at construction. Nothing happens when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeBannerItemClickListener implements View.OnClickListener {

	final CollegeBannerView.BannerPagerAdapter adapter;
	
	private final int position;

	CollegeBannerItemClickListener(CollegeBannerView.BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.bannerView.bannerClickListener != null) {
			adapter.bannerView.bannerClickListener.onBannerClick(position);
		}
	}
}
