/*
 * Any click on its view hides the share view, with no share or score side effects.
 */
package com.velbevik.show.widget;

import android.view.View;

class ShareViewCloseListener implements View.OnClickListener {
	final CollegeShareView shareView;

	ShareViewCloseListener(CollegeShareView shareView2) {
		shareView = shareView2;
	}

	public void onClick(View view) {
		shareView.hide();
	}
}
