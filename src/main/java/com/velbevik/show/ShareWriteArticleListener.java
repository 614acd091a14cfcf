/*
 * On click, tags the source by actionType, logs analytics and two tracking entries, and stores
 * savedImagePath in the application. It then finishes with result 529, carrying the source under
 * write_article_from.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class ShareWriteArticleListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareWriteArticleListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String from = null;
		// Types 1, 2, 3, 8, 9 and 5 set from and an event label; the label differs from from for
		// type 2 (beautify versus beauty) and type 5 (pintu versus puzzle). Other types leave from
		// null.
		if(activity.actionType == 1) {
			from = "selfcapture";
			MobclickAgent.onEvent(activity, "school_sharephoto", "selfcapture");
			
		} else if(activity.actionType == 2) {
			from = "beauty";
			MobclickAgent.onEvent(activity, "school_sharephoto", "beautify");
			
		} else if(activity.actionType == 3) {
			from = "makeup";
			MobclickAgent.onEvent(activity, "school_sharephoto", "makeup");

		} else if(activity.actionType == 8) {
			from = "hair";
			MobclickAgent.onEvent(activity, "school_sharephoto", "hair");

		} else if(activity.actionType == 9) {
			from = "landscape";
			MobclickAgent.onEvent(activity, "school_sharephoto", "landscape");

		}else if(activity.actionType == 5) {
			from = "puzzle";
			MobclickAgent.onEvent(activity, "school_sharephoto", "pintu");
		}
		// Both tracking entries are logged for every type, matched or not.
		TrackUtils.addTrackLog(activity, "school_in", UserConfig.getInstance().getUserId(), "show_photo", null, null, null);
		TrackUtils.addTrackLog(activity, "school_channel_in", UserConfig.getInstance().getUserId(), "show_photo", null, null, null);
		((MyApplication) activity.getApplication()).setPathForWriteArticle(activity.savedImagePath);
		Intent intent = new Intent();
		intent.putExtra("write_article_from", from);
		activity.setResult(529, intent);
		activity.finish();
	}
}
