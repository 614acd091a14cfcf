package com.velbevik.show.widget;

import android.content.Context;

/**
 * One filter of the snap filter bar: thumbnail, name and selection frame; its tag is the filter id.
 */
public class SnapFilterBarItem extends LandscapeBottomItem {

	private String filterName;

	public SnapFilterBarItem(Context context) {
		super(context);
	}

	@Override
	public void setFeatureName(String name) {
		filterName = name;
		super.setFeatureName(name);
	}

	public String getFilterName() {
		return filterName;
	}
}
