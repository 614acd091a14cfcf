/*
 * Scroll-to-top button for CollegeLectureFragment's list; it logs which page the user was on, then
 * jumps to the first row.
 */
package com.velbevik.show.college.fragments;

import android.view.View;
import android.widget.ListView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class LectureGoTopListener implements View.OnClickListener {
	
	final CollegeLectureFragment owner;
	
	LectureGoTopListener(CollegeLectureFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		if (owner.getActivity() != null) {
			// The page is derived from the first visible row at 10 rows per page, counting from 1:
			// row 25 gives 25 / 10 + 1 = 3.
			int page = (((ListView)owner.listView.getRefreshableView()).getFirstVisiblePosition() / 10) + 1;
			TrackUtils.addTrackLog(owner.getActivity(), "school_topic_button_click", UserConfig.getInstance().getUserId(), "go-top", null, null, page + "");
		}

		((ListView)owner.listView.getRefreshableView()).setSelection(0);
	}
}
