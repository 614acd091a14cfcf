/*
 * Keeps the pager adapter's selected tab in step with the page the ViewPager selects. Scroll and
 * scroll-state callbacks are left empty.
 */
package com.velbevik.show.college;

import android.support.v4.view.ViewPager;

class CollegeMainPageChangeListener implements ViewPager.OnPageChangeListener {

	final CollegeMainActivity activity;

	CollegeMainPageChangeListener(CollegeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The adapter may not be set yet, and in that case the selection is skipped rather than
		// failing.
		if (activity.pagerAdapter != null) {
			activity.pagerAdapter.selectTab(position);
		}
	}

}
