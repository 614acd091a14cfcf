package cn.launch;

import android.content.Context;

/**
 * Stand-in for the outside start-up hook cn.launch.Launcher that LaunchActivity.onCreate calls. Nothing
 * in the tree tells more of it than its name, and nothing reads a result of it: it only notes that
 * the launch hook ran.
 */
public class Launcher {

	public static boolean launched;

	public static void launch(Context context) {
		launched = true;
	}
}
