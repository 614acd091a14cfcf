/*
 * One instance exists per menu entry. A click passes the entry's fixed index to the popup's item
 * listener and is dropped when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class PopupMenuItemClickListener implements View.OnClickListener {
	private final int index;
	final CollegePopupMenuView popupView;

	PopupMenuItemClickListener(CollegePopupMenuView popupView, int index) {
		this.popupView = popupView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (popupView.itemClickListener != null)
			popupView.itemClickListener.onItemClick2(index);
	}
}
