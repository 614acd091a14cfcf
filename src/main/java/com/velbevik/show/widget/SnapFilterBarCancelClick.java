/*
 * Clears the bar's selection first, then reports the reset to listener if one is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class SnapFilterBarCancelClick implements View.OnClickListener {

	final SnapFilterBar bar;
	
	SnapFilterBarCancelClick(SnapFilterBar _bar) {

		bar = _bar;
	}

	@Override
	public void onClick(View v) {

		bar.clearSelection();
		if (bar.listener != null) {
			bar.listener.onFilterReset();
		}
	}

}
