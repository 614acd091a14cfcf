/*
 * Selects a template position on tap, but drops any tap that comes less than 750 ms after the last
 * accepted one.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class DebouncedItemClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment.ThumbAdapter owner;
	private final int position;
	
	DebouncedItemClickListener(HairTemplateNewFragment.ThumbAdapter adapter,
			final int index) {
		owner = adapter;
		this.position = index;
	}
	
	@Override
	public void onClick(View view){
		owner.fragment.clickTime = Calendar.getInstance()
				.getTimeInMillis();
		// Example: a tap accepted at 1000 ms, then a tap at 1500 ms; the second is dropped and
		// lastClickTime stays at 1000.
		if ((owner.fragment.clickTime - owner.fragment.lastClickTime) < 750) {
		} else {
			owner.fragment.lastClickTime = owner.fragment.clickTime;
			owner.fragment.selectTemplate(position);
		}
	}
	
}
