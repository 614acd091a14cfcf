/*
 * When the wheel changes, calls activity.updateCities, passing the new value as the province
 * index. It only does so while locationShown is false; RegionWheelScrollListener sets that flag
 * during scrolls and makes one update at the end.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class RegionWheelChangedListener implements OnWheelChangedListener {
	final ReceiverEditActivity activity;
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView districtWheel;
	
	RegionWheelChangedListener(ReceiverEditActivity activity, WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.locationShown == false) {
			activity.updateCities(provinceWheel, cityWheel, districtWheel, newValue);
		}
	}
}
