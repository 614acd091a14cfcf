package com.velbevik.show.college;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the college tests share: the one replacement server, a logged-out start and the taps. */
abstract class CollegeServerTest {
	AppServer server;
	int from; // the server outlives a test: its log is read from where this test began

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		from = server.log.size();
		UserConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
		UserConfig.getInstance().clearUserInfo();
	}

	/** The last request the server took for the action, as "Action {json}", or null. */
	String request(String action) {
		// Only requests logged since this test began are searched, and the last match wins. The
		// trailing space keeps "MakeupScore" from matching a longer action name that starts with
		// it.
		return server.log.stream().skip(from).filter(r -> r.startsWith(action + " ")).reduce((a, b) -> b).orElse(null);
	}

	/** A copy of the store's topic i under another cid, added to the server's store (a test removes it). */
	com.google.gson.JsonObject copyOfTopic(int i, String cid) {
		// The topic is deep-copied, so setting cid or altering the look below leaves topic i in
		// the store unchanged.
		com.google.gson.JsonObject t = server.data.getAsJsonArray("topics").get(i).getAsJsonObject().deepCopy();
		t.addProperty("cid", cid);
		server.data.getAsJsonArray("topics").add(t);
		return t;
	}

	static void login(String id) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setNickname("nick-" + id);
		UserConfig.getInstance().saveUserInfo(user);
	}

	static ShadowActivity.IntentForResult next(Activity a) {
		// Idles the main looper first, so a start that was posted to it has already happened.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static String target(ShadowActivity.IntentForResult i) {
		return i.intent.getComponent().getClassName();
	}

	static ListView list(Activity a, int id) {
		return (ListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The row view of an adapter position (the list's header views not counted). */
	static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// With header views, getAdapter returns the wrapping adapter, so the header count shifts
		// the position: with one header, position 1 is row 2.
		return adapter.getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** A finger dragged over the view by dy pixels (down when positive), slowly, then lifted. */
	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts 20 px from the top so the whole pull stays on the view. An upward
		// drag starts from the middle.
		float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves, 50 ms apart, each one twentieth of dy: dy 400 moves the finger 20 px a
		// step.
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
