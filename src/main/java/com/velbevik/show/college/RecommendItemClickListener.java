/*
 * Passes a tap on a recommended item to the adapter, together with the group and child positions
 * captured when the listener was created.
 */
package com.velbevik.show.college;

import android.view.View;

class RecommendItemClickListener implements View.OnClickListener {
	
	final CollegeRecommendAdapter adapter;
	
	private final int groupPosition;
	
	private final int childPosition;

	RecommendItemClickListener(CollegeRecommendAdapter adapter, int groupPosition,
			int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		adapter.onItemAction(groupPosition, childPosition);
	}

}
