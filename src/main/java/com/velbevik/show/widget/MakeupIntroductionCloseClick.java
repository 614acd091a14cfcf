/*
 * Calls showDetail on the owning MakeupIntroduction each time the view is clicked.
 */
package com.velbevik.show.widget;

import android.view.View;

class MakeupIntroductionCloseClick implements View.OnClickListener {

	final MakeupIntroduction introduction;
	
	MakeupIntroductionCloseClick(MakeupIntroduction _intro) {

		introduction = _intro;
	}

	@Override
	public void onClick(View v) {

		introduction.showDetail();
	}

}
