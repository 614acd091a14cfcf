/*
 * When the add-makeup panel's detect button is clicked, hides the panel at once and opens
 * DetectActivity for a result with request code 258. It builds the same mode extras as the album
 * button from the layout's activity and action fields. Action 1 or 2 also sets action type 7 on
 * the application.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;

class CollegeAddMakeupDetectClickListener implements View.OnClickListener {

	final CollegeAddMakeupLayout layout;

	CollegeAddMakeupDetectClickListener(CollegeAddMakeupLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.hideNow();
		Intent intent = new Intent(layout.context, DetectActivity.class);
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
				// Try-hair sends cropWidth and cropHeight as the template id and the color index.
				intent.putExtra("extra_is_from_tryhair", true);
				intent.putExtra("extra_hair_template_id",
						layout.cropWidth);
				intent.putExtra("extra_hair_template_color_index",
						layout.cropHeight);
			}

		}
		// makeupforxiaoka is set on every path, unlike the mode extras above, which depend on
		// activity and action.
		intent.putExtra("makeupforxiaoka", true);
		((BaseActivity) layout.context).startActivityForResult(intent,
				258);
		((Activity) layout.context).overridePendingTransition(
				R.anim.slide_in_bottom, R.anim.slide_out_top);
	}
}
