/*
 * Each message it receives advances the banner's ViewPager by one page, after setting the scroller
 * time to 350.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class ShareBannerAutoScrollHandler extends Handler {

	final ShareBannerView view;
	
	ShareBannerAutoScrollHandler(ShareBannerView _view) {

		view = _view;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		view.setScrollerTime(350);
		// For example, current item 3 becomes item 4.
		view.viewPager.setCurrentItem(view.viewPager.getCurrentItem() + 1);
	}

}
