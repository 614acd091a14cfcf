/*
 * Moves the template pager forward one page. This happens only when currentTab is a valid list
 * index and the next page index is at most that tab's item count.
 */
package com.velbevik.show;

import android.view.View;

class NextPageClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	
	NextPageClickListener(HairTemplateNewFragment container) {
		fragment = container;
	}
	
	@Override
	public void onClick(View view){
		if (fragment.currentTab >= 0
				&& fragment.currentTab < fragment.templatesList.size()
				&& fragment.viewPager.getCurrentItem() + 1 <= fragment.templatesList
				.get(fragment.currentTab).getItems().size()) {
			fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1);
		}
	}
	
}
