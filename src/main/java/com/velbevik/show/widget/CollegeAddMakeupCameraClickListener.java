/*
 * When the add-makeup panel's camera button is clicked, hides the panel at once and starts a
 * camera screen for a result. On a first camera use where camera fixing is supported, it opens
 * CameraFixActivity with request code 263. Otherwise it opens ArcCamera with request code 261,
 * also passing the current action type and the auto-save setting. Both paths add the same mode
 * extras as the album and detect buttons, keyed by the layout's activity and action fields.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class CollegeAddMakeupCameraClickListener implements View.OnClickListener {

	final CollegeAddMakeupLayout layout;

	CollegeAddMakeupCameraClickListener(CollegeAddMakeupLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(layout.context,
					layout.context.getString(R.string.err_no_sdcard));
		}
		layout.hideNow();

		// Both conditions must hold. If either is false, the ArcCamera branch runs, so a device
		// without camera-fix support never reaches CameraFixActivity.
		boolean isFirst = Config.getInstance().isFirstCamera();
		if (isFirst && CommonUtils.isCameraFixSupported()) {
			// 修复模式
			Intent intent = new Intent(layout.context, CameraFixActivity.class);
			// An activity value of 0 flags the plain add-makeup flow, and 1 forwards the model and
			// picture fields. Other values add no mode extras.
			if (layout.activity == 0) {
				intent.putExtra("extra_is_from_addmakeup", true);
			} else if (layout.activity == 1) {
				intent.putExtra("extra_trymakeup_filename",
						layout.modelName);
				intent.putExtra("extra_college_mid",
						layout.modelPath);
				intent.putExtra("college_cid",
						layout.pictureTitle);
				intent.putExtra("extra_college_gid",
						layout.pictureIndex);
				// Actions 1 and 2 both set action type 7 on the application before launching. Only
				// action 2 also sends cropWidth and cropHeight as the hair template id and color
				// index.
				if (layout.action == 1) {
					((MyApplication) layout.context.getApplicationContext())
							.setActionType(7);
					intent.putExtra("extra_is_from_trymakeup", true);
				} else if (layout.action == 2) {
					((MyApplication) layout.context.getApplicationContext())
							.setActionType(7);
					intent.putExtra("extra_is_from_tryhair", true);
					intent.putExtra("extra_hair_template_id",
							layout.cropWidth);
					intent.putExtra("extra_hair_template_color_index",
							layout.cropHeight);
				}
			}
			((BaseActivity) layout.context).startActivityForResult(intent,
					263);
			((Activity) layout.context).overridePendingTransition(
					R.anim.slide_in_bottom, R.anim.slide_out_top);
		} else {
			Intent intent = new Intent(layout.context, ArcCamera.class);
			// The action type is read here and reflects the value set earlier; the try-makeup
			// and try-hair branches below replace it with action type 7.
			intent.putExtra("action_type",
					((MyApplication) ((Activity) layout.context)
							.getApplication()).getActionType());
			// need_auto_save carries the Config setting as it stands at click time.
			intent.putExtra("need_auto_save", Config.getInstance()
					.isAutoSave());

			if (layout.activity == 0) {
				intent.putExtra("extra_is_from_addmakeup", true);
			} else if (layout.activity == 1) {
				intent.putExtra("extra_trymakeup_filename",
						layout.modelName);
				intent.putExtra("extra_college_mid",
						layout.modelPath);
				intent.putExtra("college_cid",
						layout.pictureTitle);
				intent.putExtra("extra_college_gid",
						layout.pictureIndex);
				if (layout.action == 1) {
					((MyApplication) layout.context.getApplicationContext())
							.setActionType(7);
					// putExtra with an existing key replaces the earlier value in the intent.
					// setActionType keeps the application's stored type matching the extra that is
					// sent.
					intent.putExtra("action_type", 7);
					intent.putExtra("extra_is_from_trymakeup", true);
				} else if (layout.action == 2) {
					((MyApplication) layout.context.getApplicationContext())
							.setActionType(7);
					intent.putExtra("action_type", 7);
					intent.putExtra("extra_is_from_tryhair", true);
					intent.putExtra("extra_hair_template_id",
							layout.cropWidth);
					intent.putExtra("extra_hair_template_color_index",
							layout.cropHeight);
				}
			}

			((BaseActivity) layout.context).startActivityForResult(intent,
					261);

			((Activity) layout.context).overridePendingTransition(
					R.anim.slide_in_bottom, R.anim.slide_out_top);
		}
	}
}
