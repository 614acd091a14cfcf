/*
 * Forwards a click to the bar's feature listener as an OK request, and does nothing when no
 * listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class BeautyBottomBarClickListener implements View.OnClickListener {

	final BeautyBottomBar bar;

	BeautyBottomBarClickListener(BeautyBottomBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.clickFeatureListener != null) {
			bar.clickFeatureListener.onOkRequested();
		}
	}
}
