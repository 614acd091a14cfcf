package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (no registry serves the Umeng SDK). Nothing is sent
 * anywhere: each call is recorded, in order, in {@link #RECORDS} where a test can read it, as
 * "event id", "event id label", "event id {key=value}", "resume ClassName" or "pause ClassName".
 */
public class MobclickAgent {

	public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

	public static long sessionContinueMillis = 30000L;

	public static void onEvent(Context context, String eventId) {
		RECORDS.add("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		RECORDS.add("event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		RECORDS.add("event " + eventId + " " + map);
	}

	public static void onResume(Context context) {
		RECORDS.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		RECORDS.add("pause " + context.getClass().getSimpleName());
	}

	/**
	 * Only stored here; Umeng uses it to join nearby resumes into one session.
	 */
	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}
}
