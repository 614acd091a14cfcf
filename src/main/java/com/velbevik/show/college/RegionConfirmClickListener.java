/*
 * Confirms the location picker choice. It hides the picker, then maps each wheel's current item to
 * a name through provinceNames, cityMap and districtMap. It stores the three names in userInfo and
 * writes a combined label to cityView.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.wheel.WheelView;

class RegionConfirmClickListener implements View.OnClickListener {
	final ReceiverEditActivity activity;
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView districtWheel;
	
	RegionConfirmClickListener(ReceiverEditActivity activity, WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
	}
	@Override
	public void onClick(View view) {
		activity.hideLocationPicker();
        String province = null;
        // Each level resolves only when its parent resolved and the wheel index is inside that
        // level's array. Otherwise it stays null, and so do all the levels below it.
        if (activity.provinceNames != null && provinceWheel.getCurrentItem() < activity.provinceNames.length) {
            province = activity.provinceNames[provinceWheel.getCurrentItem()];
        }
        String city = null;
        if ((province != null)
                && (activity.cityMap.get(province) != null)
                && (cityWheel.getCurrentItem() < ((String[]) activity.cityMap.get(province)).length)) {
            city = ((String[]) activity.cityMap.get(province))[cityWheel
                    .getCurrentItem()];
        }
        String district = null;
        if ((city != null)
                && (activity.districtMap.get(city) != null)
                && (districtWheel.getCurrentItem() < ((String[]) activity.districtMap.get(city)).length)) {
            district = ((String[]) activity.districtMap.get(city))[districtWheel
                    .getCurrentItem()];
        }
        // Null names are passed to the setters as well.
        activity.userInfo.setAddressProvince(province);
        activity.userInfo.setAddressCity(city);
        activity.userInfo.setAddressRegion(district);
        // Names are joined with no separator, and when province and city are equal the province is
        // left out. For example, province "A", city "A", district "X" gives "AX"; province "A",
        // city "B", district "X" gives "ABX"; and with no district, "A" and "A" give just "A".
        if (province != null) {
                if (city != null) {
                        if (district != null) {
                                // province, city and district exist
                                if (province.equals(city)) {
                                        activity.cityView.setText(city + district);
                                } else {
                                        activity.cityView.setText(province + city
                                                        + district);
                                }
                        } else {
                                // district is null
                                if (province.equals(city)) {
                                        activity.cityView.setText(city);
                                } else {
                                        activity.cityView.setText(province + city);
                                }
                        }
                }
                // A district only resolves when a city did, so with no city the label is the
                // province alone.
                if (city == null) {
                        if (district == null) {
                                activity.cityView.setText(province);
                        } else {
                                activity.cityView.setText(province + district);
                        }
                }
        } else {
                // With no province resolved, the label is cleared.
                activity.cityView.setText("");
        }
	}
}
