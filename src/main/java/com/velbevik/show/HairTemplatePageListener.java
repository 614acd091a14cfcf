/*
 * Keeps the tab strip in step with swipes: when the pager settles on a page, the activity's tab
 * adapter selects the tab at the same position.
 */
package com.velbevik.show;

import android.support.v4.view.ViewPager;

class HairTemplatePageListener implements ViewPager.OnPageChangeListener {

	final NewHairTemplateActivity activity;
	
	HairTemplatePageListener(NewHairTemplateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int value) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selection is skipped while no tab adapter exists.
		if (activity.tabAdapter != null) {
			activity.tabAdapter.selectTab(position);
		}
	}
	
}
