/*
 * Opens the popup for a grid position but drops clicks within 750 ms of the last accepted one.
 * adapter.lastId holds that time for all thumbnails: a click at 1000 is accepted, one at 1500 is
 * dropped and one at 1800 is accepted.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import java.util.Calendar;

class ThrottledThumbClickListener implements View.OnClickListener {
	final TemplateActivity.TemplateGridAdapter adapter;
	private final int position;

	ThrottledThumbClickListener(TemplateActivity.TemplateGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		long now = Calendar.getInstance().getTimeInMillis();
		if (now - adapter.lastId >= 750) {
			adapter.lastId = now;
			adapter.activity.showPopupItem(position);
		}
	}
}
