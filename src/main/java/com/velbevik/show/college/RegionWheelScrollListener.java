/*
 * Suspends RegionWheelChangedListener's updates while a wheel scrolls by setting
 * activity.locationShown. Once scrolling ends, it clears the flag and calls updateCities a single
 * time.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelScrollListener;
import com.velbevik.show.view.wheel.WheelView;

class RegionWheelScrollListener implements OnWheelScrollListener {
	final ReceiverEditActivity activity;
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView districtWheel;
	
	RegionWheelScrollListener(ReceiverEditActivity activity, WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.locationShown = true;
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.locationShown = false;
		// The province wheel's current item is used instead of a change value, so the update
		// reflects where the scroll stopped.
		activity.updateCities(provinceWheel, cityWheel, districtWheel, provinceWheel.getCurrentItem());
	}
	
}
