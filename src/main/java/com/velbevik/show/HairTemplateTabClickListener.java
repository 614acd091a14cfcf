/*
 * Click handler for the tab that shows pager page 0: it marks the clicked tab selected with white
 * text, greys the other tab, moves the pager to page 0 and refreshes the current fragment.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.TextView;

class HairTemplateTabClickListener implements View.OnClickListener {

	final NewHairTemplateActivity activity;
	private final TextView selectedTab;
	private final TextView otherTab;
	
	HairTemplateTabClickListener(NewHairTemplateActivity activity, TextView selectedTab, TextView otherTab){
		this.activity = activity;
		this.selectedTab = selectedTab;
		this.otherTab = otherTab;
	}
	
	@Override
	public void onClick(View v) {
		// A click while page 0 is already showing does nothing, so the fragment is not refreshed
		// twice.
		if (activity.viewPager.getCurrentItem() != 0) {
			selectedTab.setSelected(true);
			selectedTab.setTextColor(0xffffffff);
			otherTab.setSelected(false);
			otherTab.setTextColor(0xff666666);
			activity.viewPager.setCurrentItem(0);
			activity.refreshCurrentFragment();
		}
	}
	
}
