package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (no registry serves the JPush SDK). There is no push cloud
 * here: init/stop switch the service state, alias and tags are kept and answered with success (0)
 * on the main thread through the callback, as JPush answers once its server has stored them.
 * openNotification is the user opening a pushed notification: JPush's broadcast to the app.
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static final int RESULT_OK = 0;

	public static boolean debugMode;
	public static boolean stopped = true;
	public static String alias;
	public static Set<String> tags;
	public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
			final TagAliasCallback callback) {
		alias = newAlias;
		tags = newTags;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(RESULT_OK, newAlias, newTags);
				}
			}
		});
	}

	public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}

	public static void openNotification(Context context, String extra) {
		String app = context.getPackageName();
		context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(app).setPackage(app)
				.putExtra(EXTRA_EXTRA, extra), app + ".permission.JPUSH_MESSAGE");
	}
}
