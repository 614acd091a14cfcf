/*
 * Removes a makeup view: the clicked view's tag holds the RelativeLayout passed to
 * removeMakeupView.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.RelativeLayout;

class WriteTagDeleteListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteTagDeleteListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// A tag of another type throws ClassCastException; a null tag is passed on as null.
		RelativeLayout layout = (RelativeLayout) v.getTag();
		activity.removeMakeupView(layout);
	}

}
