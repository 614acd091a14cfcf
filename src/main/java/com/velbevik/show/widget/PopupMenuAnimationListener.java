/*
 * Hides the popup menu once its bar animation finishes in the hiding direction; the end of a show
 * animation leaves it alone.
 */
package com.velbevik.show.widget;

import com.velbevik.show.view.BarAnimation;

class PopupMenuAnimationListener implements BarAnimation.OnAnimationListener {
	final CollegePopupMenuView popupView;

	PopupMenuAnimationListener(CollegePopupMenuView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void onAnimationEnd(boolean visible) {
		if (visible)
			return;
		// 8 equals View.GONE, so the hidden menu also stops taking layout space.
		popupView.setVisibility(8);
	}
}
