/*
 * A click on the menu's close control reports a dismissal to the popup's item listener, or does
 * nothing when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class PopupMenuCloseListener implements View.OnClickListener {
	final CollegePopupMenuView popupView;

	PopupMenuCloseListener(CollegePopupMenuView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void onClick(View v) {
		if (popupView.itemClickListener != null)
			popupView.itemClickListener.onDismiss2();
	}
}
