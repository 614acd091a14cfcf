/*
 * Forwards each click to the bar's clickFeatureListener as onCancelRequested; if no listener is
 * set, the click does nothing.
 */
package com.velbevik.show.widget;

import android.view.View;

class BeautyBottomBarClick implements View.OnClickListener {

	final BeautyBottomBar bar;
	
	BeautyBottomBarClick(BeautyBottomBar _bar) {

		bar = _bar;
	}

	@Override
	public void onClick(View v) {

		if (bar.clickFeatureListener != null) {
			bar.clickFeatureListener.onCancelRequested();
		}
	}

}
