package com.velbevik.show.college;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The college's reading screens against the replacement server: entry and the lecture list, a
 * group's article list, an article with its floors, a web topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeBrowseTest {
	AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		UserConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/** The last request the server took for the action, as "Action {json}", or null. */
	String request(String action) {
		String found = null;
		for (String r : server.log) {
			found = r.startsWith(action + " ") ? r : found;
		}
		return found;
	}

	static void login(String id) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setNickname("nick-" + id);
		UserConfig.getInstance().saveUserInfo(user);
	}

	static ShadowActivity.IntentForResult next(Activity a) {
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
		return adapter.getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Lecture course i: the lecture adapter has the group and trial rows first. */
	static View course(ListView lectures, int i) {
		return row(lectures, i + 2);
	}

	@Test
	public void entryOpensTheLectureListAndItsItemsByType() throws Exception {
		CollegeMainActivity main = Robolectric.buildActivity(CollegeMainActivity.class,
				new Intent().putExtra("is_to_college_makeup", true)).setup().get();
		ShadowActivity.IntentForResult groupList = next(main);
		assertEquals(CollegeArticleListActivity.class.getName(), target(groupList));
		assertEquals(203, groupList.intent.getIntExtra("extra_college_gid", 0));

		// the store's two lecture topics: c1 (ctype 101, floors) and c2 (ctype 100, a web page)
		final ListView lectures = list(main, R.id.college_home_list);
		until(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 1 + 2 + 2);
		assertNotNull(request("BannerList"));

		course(lectures, 0).performClick();
		ShadowActivity.IntentForResult section = next(main);
		assertEquals(CollegeArticleSectionActivity.class.getName(), target(section));
		assertEquals("c1", section.intent.getStringExtra("college_cid"));
		assertEquals(2307, section.requestCode);

		Thread.sleep(800); // the rows share a 750 ms debounce
		course(lectures, 1).performClick();
		ShadowActivity.IntentForResult web = next(main);
		assertEquals(CollegeWebActivity.class.getName(), target(web));
		assertEquals(2306, web.requestCode);
	}

	@Test
	public void entryExtrasOpenMyPageOrLoginAndATopic() {
		CollegeMainActivity loggedOut = Robolectric.buildActivity(CollegeMainActivity.class,
				new Intent().putExtra("extra_college_goto_mypage", true)).setup().get();
		ShadowActivity.IntentForResult login = next(loggedOut);
		assertEquals(CollegeLoginActivity.class.getName(), target(login));
		assertEquals(2309, login.requestCode);

		login("u2");
		CollegeMainActivity topic = Robolectric.buildActivity(CollegeMainActivity.class,
				new Intent().putExtra("college_cid", "a1").putExtra("extra_college_ctype", 201)).setup().get();
		ShadowActivity.IntentForResult series = next(topic);
		assertEquals(CollegeArticleSectionActivity.class.getName(), target(series));
		assertEquals(2327, series.requestCode);
		assertEquals("a1", series.intent.getStringExtra("college_cid"));
	}
}
