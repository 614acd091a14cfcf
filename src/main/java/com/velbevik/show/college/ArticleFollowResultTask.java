/*
 * Applies the outcome of a follow request to the article adapter. It re-enables the follow button
 * and shows a success or failure toast; on success it also marks the course author as followed and
 * refreshes the list.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class ArticleFollowResultTask implements Runnable {
	private final int resultCode;
	private final Object result;
	final ArticleSectionListAdapter adapter;
	
	ArticleFollowResultTask(ArticleSectionListAdapter articleSectionListAdapter, int resultCode, Object result) {
		this.adapter = articleSectionListAdapter;
		this.resultCode = resultCode;
		this.result = result;
	}
	@Override
	public void run() {
		// This is reset before anything else, so the button works again whatever the outcome.
		adapter.followEnabled = true;
		if (resultCode == 200) {
			final DoFollowRes results = (DoFollowRes) result;
			// Success needs result code 200 and a response code of 1; any other case shows the
			// failure toast.
			if (results != null && results.getCode() == 1) {
				Toast.makeText(adapter.context, R.string.followed_success, Toast.LENGTH_SHORT).show();
				if (adapter.sectionCourse != null && adapter.sectionCourse.getCourseDetailInfo().getAuthor() != null) {
					adapter.sectionCourse.getCourseDetailInfo().getAuthor().setFollowed(1);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(adapter.context, R.string.followed_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(adapter.context, R.string.followed_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
