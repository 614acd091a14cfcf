/*
 * Turns a click on a child view into a rating equal to its zero-based Integer tag plus one, so tag
 * 2 sets rating 3. Read-only bars ignore clicks.
 */
package com.velbevik.show.widget;

import android.view.View;

class MyRatingBarClick implements View.OnClickListener {

	final MyRatingBar bar;
	
	MyRatingBarClick(MyRatingBar _bar) {

		bar = _bar;
	}

	@Override
	public void onClick(View v) {

		if (!bar.readOnly) {
			int index = ((Integer) v.getTag()).intValue();
			bar.setRating(index + 1);
		}
	}

}
