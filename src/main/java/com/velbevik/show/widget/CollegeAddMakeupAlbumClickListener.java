/*
 * When the add-makeup panel's album button is clicked, closes the panel at once and opens
 * AlbumActivity for a result with request code 277. The extras depend on the layout's activity
 * field. A value of 0 marks the add-makeup flow. A value of 1 passes the model and picture fields
 * and, depending on action, flags try-makeup or try-hair and sets action type 7 on the
 * application.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.utils.CommonUtils;

class CollegeAddMakeupAlbumClickListener implements View.OnClickListener {

	final CollegeAddMakeupLayout layout;

	CollegeAddMakeupAlbumClickListener(CollegeAddMakeupLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(layout.context,
					layout.context.getString(R.string.err_no_sdcard));
		}
		layout.hideNow();
		Intent intent = new Intent(layout.context, AlbumActivity.class);
		// Any activity value other than 0 or 1 sends no mode extras.
		if (layout.activity == 0) {
			intent.putExtra("extra_is_from_addmakeup", true);
		} else if (layout.activity == 1) {
			intent.putExtra("extra_trymakeup_filename",
					layout.modelName);
			intent.putExtra("extra_college_mid", layout.modelPath);
			intent.putExtra("college_cid",
					layout.pictureTitle);
			intent.putExtra("extra_college_gid",
					layout.pictureIndex);

			if (layout.action == 1) {
				((MyApplication) layout.context.getApplicationContext())
						.setActionType(7);
				intent.putExtra("extra_is_from_trymakeup", true);
			} else if (layout.action == 2) {
				((MyApplication) layout.context.getApplicationContext())
						.setActionType(7);
				intent.putExtra("extra_is_from_tryhair", true);
				// For try-hair, cropWidth and cropHeight are sent as the hair template id and the
				// color index.
				intent.putExtra("extra_hair_template_id",
						layout.cropWidth);
				intent.putExtra("extra_hair_template_color_index",
						layout.cropHeight);
			}
		}
		((BaseActivity) layout.context).startActivityForResult(intent,
				277);
		((Activity) layout.context).overridePendingTransition(
				R.anim.slide_in_bottom, R.anim.slide_out_top);
	}
}
