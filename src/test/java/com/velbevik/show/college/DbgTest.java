package com.velbevik.show.college;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.AppServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
	@Test
	public void dbg() throws Exception {
		AppServer server = AppServer.start();
		UserConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
		CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class).setup().get();
		a.findViewById(R.id.qq_login).performClick();
		for (int i = 0; i < 15; i++) { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle(); }
		for (String r : server.log) System.out.println("LOG " + r.substring(0, Math.min(250, r.length())));
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " form=" + a.findViewById(R.id.update_profile).getVisibility());
	}
}
