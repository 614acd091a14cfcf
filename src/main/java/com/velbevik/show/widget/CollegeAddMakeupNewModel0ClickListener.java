/*
 * Hides the new add-makeup panel at once, sets action type 7 on the application, and starts
 * DetectActivity for a result with request code 258 to apply makeup to model 0. The add-makeup and
 * model flags are always set, and no layout fields are read apart from the context.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;

class CollegeAddMakeupNewModel0ClickListener implements View.OnClickListener {

	final CollegeAddMakeupNewLayout layout;

	CollegeAddMakeupNewModel0ClickListener(CollegeAddMakeupNewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.hideNow();
		((MyApplication) layout.context.getApplicationContext())
				.setActionType(7);
		Intent intent = new Intent(layout.context, DetectActivity.class);
		intent.putExtra("extra_is_from_addmakeup", true);
		intent.putExtra("extra_college_makeup_for_model", true);
		intent.putExtra("extra_college_model_num", 0);
		((BaseActivity) layout.context).startActivityForResult(intent,
				258);
		((Activity) layout.context).overridePendingTransition(
				R.anim.slide_in_bottom, R.anim.slide_out_top);
	}
}
