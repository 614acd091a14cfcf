/*
 * Opens the album picker with the write-article flag set. The pick comes back through the
 * activity's result callback under request code 277.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.photopicker.AlbumActivity;

/**
 * Listener for the img preview  album btn.
 * 
 */
class CollegeConfirmAlbumClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmAlbumClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("extra_is_from_writeacticle", true);
		intent.setClass(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}

}
