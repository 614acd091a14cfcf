/*
 * Passes each click to the bar's clickListener along with the clicked view, the layout and the
 * index bound at construction; nothing happens when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

class MakeupBottomBarItemClick implements View.OnClickListener {

	final MakeupBottomBar bar;
	private final LinearLayout layout;
	private final int index;
	
	MakeupBottomBarItemClick(MakeupBottomBar _bar, LinearLayout _layout, int _index) {

		bar = _bar;
		layout = _layout;
		index = _index;
	}

	@Override
	public void onClick(View v) {

		if (bar.clickListener != null) {
			bar.clickListener.onItemClick(v, layout, index);
		}
	}

}
