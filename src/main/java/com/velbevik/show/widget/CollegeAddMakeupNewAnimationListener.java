/*
 * Sets the new add-makeup layout to GONE when the bar animation reports end as false. When end is
 * true, its visibility is left unchanged.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class CollegeAddMakeupNewAnimationListener implements BarAnimation.OnAnimationListener {

	final CollegeAddMakeupNewLayout layout;

	CollegeAddMakeupNewAnimationListener(CollegeAddMakeupNewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(boolean end) {
		if (!end) {
			layout.setVisibility(View.GONE);
		}
	}
}
