/*
 * Removes from the selection the item layout stored as the clicked view's tag; the tag must be a
 * RelativeLayout for the cast to succeed.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

class SelectItemClickListener implements View.OnClickListener {

	final PuzzleSelectActivity activity;

	SelectItemClickListener(PuzzleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final RelativeLayout item = (RelativeLayout) v.getTag();
		activity.removeSelectedItem(item);
	}
	
}
