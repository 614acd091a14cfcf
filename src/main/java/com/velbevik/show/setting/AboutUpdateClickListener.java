/*
 * On click, shows the Umeng update dialog for the activity's stored updateResponse, then has the
 * activity attach its dialog listener and then its download listener.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class AboutUpdateClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutUpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
		activity.setUmengDialogListener();
		activity.setUmengDownloadListener();
	}
}
