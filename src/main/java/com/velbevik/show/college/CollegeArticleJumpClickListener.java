/*
 * Reads a floor number from the jump layout's text field and, when the activity accepts it,
 * requests that floor and closes the layout.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;

/**
 * Listener for jumping to specific floor.Float layout jump btn.
 * 
 */
class CollegeArticleJumpClickListener implements View.OnClickListener {

	final CollegeArticleSectionActivity activity;
	private final EditText text;

	CollegeArticleJumpClickListener(CollegeArticleSectionActivity activity,
			EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The text is parsed with Integer.valueOf only after isValidFloorNumber accepts it;
		// rejected input leaves the layout open and sends nothing.
		if (activity.isValidFloorNumber(text.getText().toString())) {
			// Sets the selection marker to -1 before the request; the next and previous listeners
			// set 0 and 1 at the same point instead.
			activity.partialSelectedFloorId = -1;
			activity.requestRedirectFloors(1, Integer.valueOf(
					text.getText().toString()).intValue());
			activity.throughAssignationDialog.setVisibility(View.GONE);
			activity.hideKeyboard(v);
		}
	}

}
