/*
 * Reports the group key bound at construction to the bar's clickListener through onGroupChanged;
 * the click is ignored while no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class MakeupSelectBarItemClick implements View.OnClickListener {

	final MakeupSelectBar bar;
	private final String key;
	
	MakeupSelectBarItemClick(MakeupSelectBar _bar, String _key) {

		bar = _bar;
		key = _key;
	}

	@Override
	public void onClick(View v) {

		if (bar.clickListener != null) {
			bar.clickListener.onGroupChanged(key);
		}
	}

}
