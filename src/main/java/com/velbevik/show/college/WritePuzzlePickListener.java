/*
 * Opens PuzzleSelectActivity for a result with request code 265. It passes the paths of the
 * currently selected items and a from-write-article flag, after hiding the head options and
 * warning if external storage is not mounted.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.utils.CommonUtils;

class WritePuzzlePickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WritePuzzlePickListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideHeadOption();
		// The toast does not stop the launch below.
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		}

		// The array matches selectItems in size and order; with no selection an empty array is
		// sent under filenames.
		String[] files = new String[activity.selectItems.size()];
		for (int i = 0; i < activity.selectItems.size(); i++) {
			files[i] = activity.selectItems.get(i).getPath();
		}
		Intent itt = new Intent();
		itt.putExtra("extra_is_from_writeacticle", true);
		itt.putExtra("filenames", files);
		itt.setClass(activity, PuzzleSelectActivity.class);
		activity.startActivityForResult(itt, 265);
	}

}
