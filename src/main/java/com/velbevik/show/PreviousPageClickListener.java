/*
 * Moves the template pager back one page. It does nothing on page 0, because 0 minus 1 would be
 * negative.
 */
package com.velbevik.show;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	
	PreviousPageClickListener(HairTemplateNewFragment container) {
		fragment = container;
	}
	
	@Override
	public void onClick(View view){
		if (fragment.viewPager.getCurrentItem() - 1 >= 0) {
            fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() - 1);
        }
	}
	
}
