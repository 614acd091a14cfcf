/*
 * Marks a scroll in progress through activity.locationShown, so CityWheelChangedListener skips its
 * per-step updates. It then makes one updateDistricts call when scrolling stops.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelScrollListener;
import com.velbevik.show.view.wheel.WheelView;

class CityWheelScrollListener implements OnWheelScrollListener {
	final ReceiverEditActivity activity;
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView districtWheel;
	CityWheelScrollListener(ReceiverEditActivity activity, WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel) {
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
		// The flag is cleared before the call, and the district wheel's current item is passed
		// instead of a change value.
		activity.locationShown = false;
		activity.updateDistricts(provinceWheel, cityWheel.getCurrentItem(), districtWheel.getCurrentItem());
	}
	
}
