/*
 * On every touch, stops the banner's parent from intercepting the rest of the touch stream so that
 * gestures reach the banner.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class ShareBannerTouchListener implements View.OnTouchListener {

	final ShareBannerView view;
	
	ShareBannerTouchListener(ShareBannerView _view) {

		view = _view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 同响应滚动服的touch时间冲突
		view.getParent().requestDisallowInterceptTouchEvent(true);

		// Returning false leaves the event unconsumed, so the banner still handles it normally.
		return false;
	}

}
