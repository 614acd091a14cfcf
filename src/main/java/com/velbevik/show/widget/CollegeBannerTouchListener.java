/*
 * On every touch, asks the banner's parent not to intercept the gesture. It returns false so the
 * banner still handles the touch itself.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class CollegeBannerTouchListener implements View.OnTouchListener {

	final CollegeBannerView banner;

	CollegeBannerTouchListener(CollegeBannerView banner) {
		this.banner = banner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		banner.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
