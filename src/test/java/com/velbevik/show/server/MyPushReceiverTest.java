/*
 * Calls MyPushReceiver.onReceive directly with a notification-opened intent whose JPush extra is
 * JSON with URL-encoded strings. It checks that the home screen started through the application
 * carries "has_push" plus the type, param and title, decoded, under the receiver's keys. The plain
 * Application config keeps the app's own application class out of the test.
 */
package com.velbevik.show.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velbevik.show.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An opened push notification starts the home screen with the push's decoded fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyPushReceiverTest {

	@Test
	public void openedNotificationStartsHomeWithDecodedExtras() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"type\":3,\"param\":\"http%3A%2F%2Fh%2Fp.htm\",\"title\":\"Spring%20look\"}");
		new MyPushReceiver().onReceive(app, push);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("has_push", false));
		assertEquals(3, started.getIntExtra(MyPushReceiver.typeKey, 0));
		assertEquals("http://h/p.htm", started.getStringExtra(MyPushReceiver.paramKey));
		assertEquals("Spring look", started.getStringExtra(MyPushReceiver.titleKey));
	}
}
