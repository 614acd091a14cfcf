package com.velbevik.show.data;

import android.content.Context;

/**
 * The app's own start-up hook, called by LaunchActivity before its views exist. The tree names
 * nothing more of it than this call, and every part of the start already has its own caller, so
 * it has nothing to hand on and returns at once.
 */
public class StartupTrigger {

	/**
	 * The context is not used, and a call has no effect.
	 */
	public static void start(Context context) {
	}
}
