/*
 * Applies an unfollow response on the UI thread. It shows a success or failure toast, and on
 * success marks the section's author as not followed and redraws the list.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class RemoveFollowRunnable implements Runnable {

	private final int actionCode;
	private final Object result;
	final ArticleSectionListAdapter adapter;

	RemoveFollowRunnable(ArticleSectionListAdapter adapter, int action, Object object) {

		this.adapter = adapter;
		actionCode = action;
		result = object;
	}

	public void run() {
		// Re-enabling follow taps before anything else means they work again whatever the outcome,
		// including the early return below.
		adapter.followEnabled = true;
		if (actionCode != 200) {
			Toast.makeText(adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		DoFollowRes doFollowRes = (DoFollowRes) result;
		
    	// Code 1 is the only success; a null response or any other code falls through to the
    	// failure toast.
    	if (doFollowRes != null && doFollowRes.getCode() == 1) {
    		Toast.makeText(adapter.context, R.string.remove_followed_success, Toast.LENGTH_SHORT).show();
    		if (adapter.sectionCourse != null && 
    		    adapter.sectionCourse.getCourseDetailInfo().getAuthor() != null) {
    		    adapter.sectionCourse.getCourseDetailInfo().getAuthor().setFollowed(0);
    		}
    		adapter.notifyDataSetChanged();
    	} else {
    		Toast.makeText(adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
    	}
	}
}
