/*
 * On the touch-down of the second tab, clears the selected state of firstTab and sets it on
 * secondTab. Returning false keeps the event unconsumed, so normal click handling continues.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SecondTabTouchListener implements View.OnTouchListener {
	final CollegeArticleListActivity activity;
	private final Button firstTab;
	private final Button secondTab;

	SecondTabTouchListener(CollegeArticleListActivity collegeArticleListActivity, Button first, Button second) {
		activity = collegeArticleListActivity;
		firstTab = first;
		secondTab = second;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			firstTab.setSelected(false);
			secondTab.setSelected(true);
		}
		return false;
	}

}
