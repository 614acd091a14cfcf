package cn.sdkinit;

import android.content.Context;

/**
 * Stand-in for the outside start-up hook cn.sdkinit.SdkInitializer that LaunchActivity.onCreate calls.
 * Nothing in the tree tells more of it than its name, and nothing reads a result of it: it only notes
 * that the SDK set-up ran.
 */
public class SdkInitializer {

	public static boolean initialized;

	public static void initSdk(Context context) {
		initialized = true;
	}
}
