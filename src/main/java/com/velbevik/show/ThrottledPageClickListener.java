/*
 * Jumps the fragment to the page at this listener's position, and ignores rapid repeat clicks.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class ThrottledPageClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment.TemplateAdapter adapter;
	private final int position;

	ThrottledPageClickListener(HairTemplateDownloadedFragment.TemplateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.currentTime = Calendar.getInstance().getTimeInMillis();
		// ignore clicks within 750 ms of the last accepted one
		if (adapter.fragment.currentTime - adapter.fragment.lastClickTime >= 750L) {
			// Only an accepted click moves lastClickTime: with lastClickTime at 2000, a click at
			// 2500 is dropped and one at 2800 is accepted.
			adapter.fragment.lastClickTime = adapter.fragment.currentTime;
			adapter.fragment.gotoSelectedPage(position);
		}
	}
}
