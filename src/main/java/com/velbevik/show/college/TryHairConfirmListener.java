/*
 * On click, checks storage first. If JUtils reports it low, the SD card error is shown and the
 * activity stays; otherwise it sets result code 521 and finishes.
 */
package com.velbevik.show.college;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.Common;

class TryHairConfirmListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairConfirmListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (JUtils.isStorageLow(true)) {
			Common.showSdCardError(activity);
		} else {
			activity.setResult(521);
			activity.finish();
		}
	}

}
