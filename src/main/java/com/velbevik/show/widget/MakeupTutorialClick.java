/*
 * Logs a tutorial-view analytics event, then opens MakeupWebActivity with the introduction's share
 * URL, its makeup name as the title, and the is_makeup flag set.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MakeupWebActivity;
import com.umeng.analytics.MobclickAgent;

class MakeupTutorialClick implements View.OnClickListener {

	final MakeupIntroduction introduction;
	
	MakeupTutorialClick(MakeupIntroduction _intro) {

		introduction = _intro;
	}

	@Override
	public void onClick(View v) {

		MobclickAgent.onEvent(introduction.context, "makeup_viewtutorial");
		// introduction.context must be a BaseActivity because the launch below casts it; the
		// result comes back to that activity under request code 292.
		Intent intent = new Intent(introduction.context, MakeupWebActivity.class);
		intent.putExtra("url", introduction.shareUrl);
		intent.putExtra("title", introduction.makeupName);
		intent.putExtra("is_makeup", true);
		((BaseActivity) introduction.context).startActivityForResult(intent, 292);
	}

}
