/*
 * When the city wheel changes, calls activity.updateDistricts with the city wheel's current item
 * and the new value. It only does so while locationShown is false; during a scroll,
 * CityWheelScrollListener sets that flag and makes a single update afterwards.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class CityWheelChangedListener implements OnWheelChangedListener {
	final ReceiverEditActivity activity;
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	CityWheelChangedListener(ReceiverEditActivity activity, WheelView provinceWheel, WheelView cityWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.locationShown == false) {
			activity.updateDistricts(provinceWheel, cityWheel.getCurrentItem(), newValue);
		}
	}
}
