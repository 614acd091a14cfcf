package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's CustomPushNotificationBuilder: the notification layout and its view ids, plus
 * the two icons the app sets.
 */
public class CustomPushNotificationBuilder {

	public int statusBarDrawable;
	public int layoutIconDrawable;
	public final int layoutId;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
			int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
