/*
 * On a tab's touch-down, clears the selected state of firstTab and sets it on secondTab. Returning
 * false leaves the event unconsumed, so the view's own click handling still runs.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class FirstTabTouchListener implements View.OnTouchListener{
	
	final CollegeArticleListActivity activity;
	private final Button firstTab;
	private final Button secondTab;

	/**
	 * The second argument is stored as firstTab and the third as secondTab.
	 */
	FirstTabTouchListener(CollegeArticleListActivity collegeArticleListActivity, Button btn2, Button btn1) {
		activity = collegeArticleListActivity;
		firstTab = btn2;
		secondTab = btn1;
	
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
