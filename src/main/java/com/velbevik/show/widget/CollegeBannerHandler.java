/*
 * Handles each auto-scroll message by setting the scroller duration to 350 and moving the pager
 * one item forward, for example from item 4 to item 5.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class CollegeBannerHandler extends Handler {

	final CollegeBannerView banner;

	CollegeBannerHandler(CollegeBannerView banner) {
		super();
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 通过Handler切换图片
		banner.setScrollerTime(350);
		int index = banner.pager.getCurrentItem() + 1;
		banner.pager.setCurrentItem(index);
	}
}
