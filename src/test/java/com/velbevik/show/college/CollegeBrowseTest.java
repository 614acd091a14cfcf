package com.velbevik.show.college;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.ListView;

import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The college's reading screens against the replacement server: entry and the lecture list, a
 * group's article list, an article with its floors, a web topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeBrowseTest extends CollegeServerTest {
	/** Lecture course i: the lecture adapter has the group and trial rows first. */
	static View course(ListView lectures, int i) {
		return row(lectures, i + 2);
	}

	@Test
	public void entryOpensTheLectureListAndItsItemsByType() throws Exception {
		// the groups' banner list is empty (the lectures' banner keeps its two pages): that banner is hidden
		com.google.gson.JsonElement groupsBanner = server.data.getAsJsonArray("banners").remove(2);
		final CollegeMainActivity main;
		try {
			main = Robolectric.buildActivity(CollegeMainActivity.class,
					new Intent().putExtra("is_to_college_makeup", true)).setup().get();
			until(() -> main.findViewById(R.id.banner).getVisibility() == View.GONE);
		} finally {
			server.data.getAsJsonArray("banners").add(groupsBanner);
		}
		ShadowActivity.IntentForResult groupList = next(main);
		assertEquals(CollegeArticleListActivity.class.getName(), target(groupList));
		assertEquals(203, groupList.intent.getIntExtra("extra_college_gid", 0));

		// the store's two lecture topics: c1 (ctype 101, floors) and c2 (ctype 100, a web page)
		final ListView lectures = list(main, R.id.college_home_list);
		until(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 1 + 2 + 2);
		assertNotNull(request("BannerList"));

		// the banner's first page (b1, a course of ctype 101) opens that topic's floors
		final ViewGroup banner = (ViewGroup) lectures.getAdapter().getView(0, null, lectures);
		until(() -> banner.findViewById(R.id.banner_pager) != null);
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.findViewById(R.id.banner_pager);
		until(() -> pager.getHeight() > 0); // the banner's pictures show in the list's header
		pager.getChildAt(0).performClick();
		ShadowActivity.IntentForResult fromBanner = next(main);
		assertEquals(CollegeArticleSectionActivity.class.getName(), target(fromBanner));
		assertEquals("c1", fromBanner.intent.getStringExtra("college_cid"));
		pager.getChildAt(1).performClick(); // b2, a web page
		assertTrue(next(main).intent.getStringExtra("url").endsWith("files/banner-b2.htm"));

		String opened = "";
		for (int i = 0; i < 2; i++) {
			Thread.sleep(800); // the rows share a 750 ms debounce
			course(lectures, i).performClick();
			ShadowActivity.IntentForResult started = next(main);
			opened += started.intent.getStringExtra("college_cid") + ">" + started.intent.getComponent().getShortClassName()
					+ ":" + started.requestCode + " ";
		}
		assertTrue(opened, opened.contains("c1>.college.CollegeArticleSectionActivity:2307"));
		assertTrue(opened, opened.contains("c2>.college.CollegeWebActivity:2306"));
		// the banner turns to its next page by itself (every 4 s)
		until(() -> pager.getCurrentItem() > 0);

		// the group tab, tapped in the tab bar: each tile opens the group whose name and count it shows
		((View) byText(main.findViewById(android.R.id.tabs), main.getString(R.string.college_type_group)).getParent()).performClick();
		assertEquals(1, ((android.widget.TabHost) main.findViewById(R.id.tab_host)).getCurrentTab());
		until(() -> request("GroupList") != null);
		String groups = "";
		Intent chatList = null;
		for (int tile : new int[] {R.id.photo_layout, R.id.gossip_layout, R.id.makeup_layout, R.id.fashion_hair_layout,
				R.id.skin_layout, R.id.facelift_layout}) {
			main.findViewById(tile).performClick();
			ShadowActivity.IntentForResult group = next(main);
			assertEquals(2325, group.requestCode);
			groups += group.intent.getIntExtra("extra_college_gid", 0) + " ";
			chatList = tile == R.id.gossip_layout ? group.intent : chatList;
		}
		assertEquals("202 201 203 206 204 205 ", groups);
		// Chat (201) has no topic yet: its list shows the failure layout with its retry
		final CollegeArticleListActivity chat = Robolectric.buildActivity(CollegeArticleListActivity.class, chatList).setup().get();
		until(() -> chat.findViewById(R.id.loading_failed_layout).getVisibility() == View.VISIBLE);
		assertTrue(chat.findViewById(R.id.write_article).getBottom() > 0 && chat.findViewById(R.id.loading_failed_layout).getTop() >= chat.findViewById(R.id.title_bar).getBottom());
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

		// the scheme links that web pages and pushes carry lead to the same entries
		String go = "photoapp://photoapp.example/go/?action=";
		assertTrue(com.velbevik.show.utils.SchemeUtils.handleScheme(topic, go + "mypage"));
		assertTrue(next(topic).intent.getBooleanExtra("extra_college_goto_mypage", false));
		assertTrue(com.velbevik.show.utils.SchemeUtils.handleScheme(topic, go + "article&ctype=201&cid=a2"));
		ShadowActivity.IntentForResult linked = next(topic);
		assertEquals(CollegeMainActivity.class.getName(), target(linked));
		assertEquals("a2", linked.intent.getStringExtra("college_cid"));
		assertEquals(201, linked.intent.getIntExtra("extra_college_ctype", 0));
	}

	/** The first view under root whose text is text. */
	static View byText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void groupArticleListAsksForImagesThenSortsLikesAndWrites() throws Exception {
		login("u3");
		final CollegeArticleListActivity a = Robolectric.buildActivity(CollegeArticleListActivity.class,
				new Intent().putExtra("extra_college_gid", 203)).setup().get();

		// off Wi-Fi the first visit asks whether to load pictures; "no" remembered turns them off
		Dialog ask = ShadowDialog.getLatestDialog();
		((CheckBox) ask.findViewById(R.id.cb_is_recoed)).setChecked(true);
		ask.findViewById(R.id.btn_no).performClick();
		assertFalse(Config.getInstance().isLoadImageWithoutWifi());
		assertTrue(Config.getInstance().isRecordLoadSetting());

		until(() -> a.articles.size() == 1 && "a1".equals(a.articles.get(0).getCid()));
		assertTrue(request("ArticleList").contains("\"gid\":203"));

		// the group's rule topic (c2, a web page) opens from the title
		a.findViewById(R.id.title_layout).performClick();
		ShadowActivity.IntentForResult rule = next(a);
		assertEquals(CollegeWebActivity.class.getName(), target(rule));
		assertEquals("c2", rule.intent.getStringExtra("college_cid"));

		// sort: newest posts asks for sort 2
		byText(a.findViewById(R.id.pop_menu), a.getString(R.string.sort_article)).performClick();
		until(() -> request("ArticleList").contains("\"sort\":2"));

		// like the topic
		ListView list = list(a, R.id.article_list);
		row(list, 0).findViewById(R.id.like_layout).performClick();
		until(() -> request("DoLike") != null);
		assertTrue(request("DoLike").contains("\"cid\":\"a1\"") && request("DoLike").contains("\"flag\":1"));

		// write: the result of request 2326 reloads the newest posts first
		a.findViewById(R.id.write_article).performClick();
		ShadowActivity.IntentForResult write = next(a);
		assertEquals(CollegeWriteArticleActivity.class.getName(), target(write));
		assertEquals(2326, write.requestCode);
		int before = server.log.size();
		shadowOf(a).receiveResult(write.intent, Activity.RESULT_OK, null);
		until(() -> server.log.size() > before);
		assertTrue(request("ArticleList").contains("\"sort\":2"));
	}

	@Test
	public void groupListPagesOnAtItsEnd() throws Exception {
		// eleven more topics in the skin group (204): a page of ten, then the rest
		java.util.List<com.google.gson.JsonElement> topics = server.data.getAsJsonArray("topics").asList();
		for (int i = 0; i < 11; i++) {
			copyOfTopic(0, "p" + i).addProperty("gid", 204);
		}
		try {
			final CollegeArticleListActivity a = Robolectric.buildActivity(CollegeArticleListActivity.class,
					new Intent().putExtra("extra_college_gid", 204)).setup().get();
			until(() -> a.articles.size() == 10);
			// a topic posted meanwhile: pulling the list down tells of one new topic
			copyOfTopic(0, "p11").addProperty("gid", 204);
			drag(a.findViewById(R.id.article_list), 600);
			until(() -> a.getString(R.string.refresh_tip, 1).contentEquals(a.updateTipView.getText()));
			String last = a.articles.get(9).getCid();
			drag(list(a, R.id.article_list), -2000);
			until(() -> a.articles.size() > 10);
			assertTrue(request("ArticleList").contains("\"preid\":\"" + last + "\""));
		} finally {
			topics.removeIf(t -> t.getAsJsonObject().get("cid").getAsString().matches("p\\d+"));
		}
	}

	@Test
	public void floorsPageOnAtTheirEndAndBackFromAJump() throws Exception {
		// a copy of c1 with 25 floors: the list's end asks for the ten after the first ten
		com.google.gson.JsonObject t = copyOfTopic(0, "q1");
		com.google.gson.JsonArray floors = t.getAsJsonArray("sections");
		for (int i = floors.size(); i < 25; i++) {
			com.google.gson.JsonObject f = floors.get(floors.size() - 1).getAsJsonObject().deepCopy();
			f.addProperty("floorid", i);
			floors.add(f);
		}
		try {
			final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
					new Intent().putExtra("college_cid", "q1").putExtra("extra_college_ctype", 101)).setup().get();
			until(() -> a.sectionCourse != null && a.sectionCourse.getSections().size() == 10);
			ListView list = list(a, R.id.article_section_list);
			for (int k = 0; k < 8 && a.sectionCourse.getSections().size() == 10; k++) {
				drag(list, -3000);
			}
			until(() -> a.sectionCourse.getSections().size() == 20);
			assertTrue(request("CourseInfo2").contains("\"preid\":9"));

			// a jump to floor 22 shows the floors from there; those before it come once its top shows
			a.findViewById(R.id.through_assignation).performClick();
			((EditText) a.findViewById(R.id.floor_num)).setText("22");
			a.findViewById(R.id.through_btn).performClick();
			until(() -> a.sectionCourse.getSections().get(0).getDetailSectionInfo().getSectionid() == 22);
			final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.article_section_list);
			until(() -> !pull.isRefreshing()); // the page after 24, asked for as the list's end showed
			for (int k = 0; k < 8 && a.sectionCourse.getSections().size() == 3; k++) {
				drag(list, -3000); // down to floor 24,
				drag(list, 3000); // then back up to floor 22
			}
			until(() -> a.sectionCourse.getSections().get(0).getDetailSectionInfo().getSectionid() == 12);
			assertTrue(request("CourseInfo2").contains("\"preid\":22") && request("CourseInfo2").contains("\"direction\":1"));
		} finally {
			server.data.getAsJsonArray("topics").remove(t);
		}
	}

	@Test
	public void aFloorsMoreButtonLoadsItsNextComments() throws Exception {
		// a copy of c1 whose opening floor has 8 comments: 3 come with the floor, the button asks for the rest
		com.google.gson.JsonObject t = copyOfTopic(0, "q2");
		com.google.gson.JsonArray comments = t.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("comments");
		for (int i = comments.size(); i < 8; i++) {
			com.google.gson.JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
			c.addProperty("commentid", "m" + i);
			comments.add(c);
		}
		try {
			final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
					new Intent().putExtra("college_cid", "q2").putExtra("extra_college_ctype", 101)).setup().get();
			until(() -> a.sectionCourse != null && !a.sectionCourse.getSections().isEmpty());
			row(list(a, R.id.article_section_list), 0).findViewById(R.id.btn_comment_more).performClick();
			until(() -> a.sectionCourse.getSections().get(0).getCommentlist().size() == 8);
			assertTrue(request("CommentList").contains("\"preid\":\"m2\""));
			assertTrue(a.sectionCourse.getSections().get(0).isNoMoreComment());
		} finally {
			server.data.getAsJsonArray("topics").remove(t);
		}
	}

	@Test
	public void aTopicWithoutFloorsAsksAgainWhenPulled() throws Exception {
		// a copy of c1 with no floors yet: after the first load a pull at the top asks for floors again
		com.google.gson.JsonObject t = copyOfTopic(0, "q3");
		t.add("sections", new com.google.gson.JsonArray());
		try {
			final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
					new Intent().putExtra("college_cid", "q3").putExtra("extra_college_ctype", 101)).setup().get();
			until(() -> a.sectionCourse != null && a.sectionCourse.getSections().isEmpty());
			final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.article_section_list);
			final int before = server.log.size();
			drag(pull, 600);
			until(() -> server.log.size() > before && !pull.isRefreshing());
			assertTrue(request("CourseInfo2").contains("\"cid\":\"q3\""));
		} finally {
			server.data.getAsJsonArray("topics").remove(t);
		}
	}

	@Test
	public void aCommentShowsItsNicknameAndColonInTheAuthorColour() throws Exception {
		final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", "c1").putExtra("extra_college_ctype", 101)).setup().get();
		until(() -> a.sectionCourse != null && !a.sectionCourse.getSections().isEmpty());
		ListView comments = (ListView) row(list(a, R.id.article_section_list), 0).findViewById(R.id.section_comment_listview);
		TextView comment = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment_content);
		android.text.Spanned text = (android.text.Spanned) comment.getText();
		android.text.style.ForegroundColorSpan[] name = text.getSpans(0, 1, android.text.style.ForegroundColorSpan.class);
		assertEquals(1, name.length);
		assertEquals(a.getResources().getColor(R.color.author_name_color), name[0].getForegroundColor());
		int colon = text.toString().indexOf(':'); // the colon after the nickname has that colour too
		android.text.style.ForegroundColorSpan[] separator = text.getSpans(colon, colon + 1, android.text.style.ForegroundColorSpan.class);
		assertEquals(1, separator.length);
		assertEquals(a.getResources().getColor(R.color.author_name_color), separator[0].getForegroundColor());
	}

	@Test
	public void articleFloorsFilterLikeShareReportJumpPreviewAndTry() throws Exception {
		login("u2");
		final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", "c1").putExtra("extra_college_ctype", 101)).setup().get();
		until(() -> a.sectionCourse != null && a.sectionCourse.getSections().size() == 2);
		ListView floors = list(a, R.id.article_section_list);

		// favourite: DoFavorite flag 1
		a.findViewById(R.id.action_favorite_layout).performClick();
		until(() -> request("DoFavorite") != null && request("DoFavorite").contains("\"cid\":\"c1\""));
		assertTrue(request("DoFavorite").contains("\"flag\":1"));

		// like the second floor
		View second = row(floors, 1);
		second.findViewById(R.id.section_zan_layout).performClick();
		until(() -> request("DoLike") != null && request("DoLike").contains("\"sectionid\":" + a.sectionCourse.getSections().get(1).getDetailSectionInfo().getSectionid()));

		// share opens the share panel
		a.findViewById(R.id.action_share_layout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.course_share_layout).getVisibility());
		a.shareView.hide();

		// a picture opens the preview; a long press on the content reports the floor
		View first = row(floors, 0);
		first.findViewById(R.id.section_content_layout).findViewById(R.id.thumb).performClick();
		assertEquals(CollegePreviewActivity.class.getName(), target(next(a)));
		first.findViewById(R.id.section_content_layout).performLongClick();
		a.findViewById(R.id.college_report).performClick();
		until(() -> request("DoReport") != null);

		// try the second floor's look: downloaded first, then the camera for one's own face
		final View tryButton = row(floors, 1).findViewById(R.id.section_content_layout).findViewById(R.id.try_makeup);
		until(tryButton::isClickable);
		tryButton.performClick();
		a.findViewById(R.id.add_makeup_takephoto).performClick();
		ShadowActivity.IntentForResult camera = next(a);
		assertTrue(camera.intent.getBooleanExtra("extra_is_from_trymakeup", false));
		assertEquals("d1", camera.intent.getStringExtra("extra_college_mid"));

		// jump to floor 1 through the menu's dialog
		a.findViewById(R.id.through_assignation).performClick();
		((EditText) a.findViewById(R.id.floor_num)).setText("1");
		a.findViewById(R.id.through_btn).performClick();
		until(() -> request("RedirectFloors") != null && request("RedirectFloors").contains("\"id\":1"));
		// my participation: the floors u2 wrote or replied to
		a.findViewById(R.id.through_partical).performClick();
		until(() -> request("MyParticipation") != null && request("MyParticipation").contains("\"userid\":\"u2\""));

		// filter: latest replies first (CourseInfo2 flag 3)
		byText(a.findViewById(R.id.pop_menu), a.getString(R.string.article_last_reply)).performClick();
		until(() -> request("CourseInfo2").contains("\"flag\":3"));
	}

	@Test
	public void pullingTheLecturesDownLoadsThemAgain() throws Exception {
		CollegeMainActivity main = Robolectric.buildActivity(CollegeMainActivity.class).setup().get();
		final ListView lectures = list(main, R.id.college_home_list);
		until(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 1 + 2 + 2);
		final int before = server.log.size();
		final PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.college_home_list);
		drag(pull, 600); // the reload is quick on loopback: the header may already be back
		until(() -> server.log.stream().skip(before).collect(java.util.stream.Collectors.toList()).toString().contains("CourseList {") && !pull.isRefreshing());
	}

	@Test
	public void lecturesPageOnAtTheirEnd() throws Exception {
		// ten more lecture topics: the first page holds ten, the list's end asks for the rest
		List<com.google.gson.JsonObject> added = new ArrayList<com.google.gson.JsonObject>();
		for (int i = 0; i < 10; i++) {
			com.google.gson.JsonObject t = copyOfTopic(1, "l" + i);
			t.addProperty("adddate", "2025010110000" + i);
			added.add(t);
		}
		try {
			CollegeMainActivity main = Robolectric.buildActivity(CollegeMainActivity.class).setup().get();
			final ListView lectures = list(main, R.id.college_home_list);
			until(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 1 + 2 + 10);
			for (int k = 0; k < 8 && lectures.getAdapter().getCount() == 1 + 2 + 10; k++) {
				drag(lectures, -3000);
			}
			until(() -> lectures.getAdapter().getCount() == 1 + 2 + 12);
			assertTrue(request("CourseList").contains("\"preid\":\"l0\""));
		} finally {
			for (com.google.gson.JsonObject t : added) {
				server.data.getAsJsonArray("topics").remove(t);
			}
		}
	}

	@Test
	public void followTheAuthorFromTheOpeningPost() throws Exception {
		login("u2"); // u2 follows u1, the author of c1
		final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", "c1").putExtra("extra_college_ctype", 101)).setup().get();
		until(() -> a.sectionCourse != null && !a.sectionCourse.getSections().isEmpty());
		ListView floors = list(a, R.id.article_section_list);
		// the opening post is floor 0 in the app (author head and follow buttons); needs the server to number from 0
		View first = row(floors, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.author_cancel_followed).getVisibility());
		first.findViewById(R.id.author_cancel_followed).performClick();
		until(() -> a.sectionCourse.getCourseDetailInfo().getAuthor().getFollowed() == 0);
		assertTrue(request("DoFollowing").contains("\"flag\":0"));
		row(floors, 0).findViewById(R.id.author_add_followed).performClick();
		until(() -> a.sectionCourse.getCourseDetailInfo().getAuthor().getFollowed() == 1);
		assertTrue(request("DoFollowing").contains("\"flag\":1"));
	}

	@Test
	public void webTopicLoadsItsPageAndFavourites() throws Exception {
		login("u3");
		final CollegeWebActivity a = Robolectric.buildActivity(CollegeWebActivity.class,
				new Intent().putExtra("college_cid", "c2")).setup().get();
		until(() -> a.courseInfo != null);
		WebView page = (WebView) a.findViewById(R.id.college_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("files/course-c2.htm"));
		a.findViewById(R.id.action_favorite_layout).performClick();
		until(() -> request("DoFavorite") != null && request("DoFavorite").contains("\"cid\":\"c2\""));
	}

	@Test
	public void commentNeedsLoginKeeps140AndReadsBack() throws Exception {
		Intent reply = new Intent().putExtra("college_cid", "a1").putExtra("college_sectionid", 0)
				.putExtra("extra_college_type", 2);
		CollegeCommentActivity loggedOut = Robolectric.buildActivity(CollegeCommentActivity.class, reply).setup().get();
		loggedOut.commentEdit.setText(new String(new char[150]).replace('\0', 'x'));
		assertEquals(140, loggedOut.commentEdit.getText().length());
		assertEquals("140/140", loggedOut.commentCountText.getText().toString());
		loggedOut.findViewById(R.id.send_comment).performClick();
		ShadowActivity.IntentForResult login = next(loggedOut);
		assertEquals(CollegeLoginActivity.class.getName(), target(login));
		assertEquals(2309, login.requestCode);

		login("u3");
		final CollegeCommentActivity a = Robolectric.buildActivity(CollegeCommentActivity.class, reply).setup().get();
		a.findViewById(R.id.emojicon_btn).performClick(); // the emoji panel: a face goes into the text
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		((android.widget.GridView) ((ViewGroup) a.findViewById(R.id.emojis_viewpager)).getChildAt(0)).performItemClick(null, 0, 0);
		assertTrue(a.commentEdit.getText().length() > 0);
		a.commentEdit.setText("Soft brown suits it");
		a.findViewById(R.id.send_comment).performClick();
		until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("Soft brown suits it", shadowOf(a).getResultIntent().getStringExtra("extra_college_content"));

		// the floor's comments, read back from the server, hold it
		final CollegeArticleSectionActivity topic = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", "a1").putExtra("extra_college_ctype", 201)).setup().get();
		until(() -> topic.sectionCourse != null && !topic.sectionCourse.getSections().isEmpty());
		String comments = "";
		for (com.velbevik.show.server.data.Section f : topic.sectionCourse.getSections()) {
			for (com.velbevik.show.server.data.CommentInfo c : f.getCommentlist()) {
				comments += c.getContent() + "|";
			}
		}
		assertTrue(comments, comments.contains("Soft brown suits it"));

		// u2, the floor's author, finds it among the messages and goes on to the topic
		login("u2");
		final CollegePersonalActivity mine = Robolectric.buildActivity(CollegePersonalActivity.class,
				new Intent().putExtra("college_targetid", "u2")).setup().get();
		until(() -> mine.accountRes != null);
		mine.findViewById(R.id.person_event).performClick();
		final EventActivity events = Robolectric.buildActivity(EventActivity.class, next(mine).intent).setup().get();
		final ListView messages = list(events, R.id.event_listview);
		until(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > messages.getHeaderViewsCount());
		assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.new_event_icon).getVisibility()); // the new message is marked
		messages.performItemClick(row(messages, 0), messages.getHeaderViewsCount(), 0);
		ShadowActivity.IntentForResult view = next(events);
		assertEquals(CollegeViewCommentActivity.class.getName(), target(view));
		final CollegeViewCommentActivity message = Robolectric.buildActivity(CollegeViewCommentActivity.class, view.intent).setup().get();
		until(() -> request("SectionInfo") != null);
		message.findViewById(R.id.to_original).performClick();
		ShadowActivity.IntentForResult original = next(message);
		assertEquals(CollegeArticleSectionActivity.class.getName(), target(original));
		assertEquals("a1", original.intent.getStringExtra("college_cid"));
	}

	@Test
	public void userPageFollowsAndTheFollowShowsAmongTheFollows() throws Exception {
		login("u3"); // u3 follows u1 and u2; u2 follows u1
		final CollegePersonalActivity page = Robolectric.buildActivity(CollegePersonalActivity.class,
				new Intent().putExtra("college_targetid", "u2")).setup().get();
		until(() -> request("UserProfile") != null && request("MyTopics") != null);
		final View unfollow = page.findViewById(R.id.personal_cancel_followed);
		until(() -> unfollow.getVisibility() == View.VISIBLE);
		unfollow.performClick();
		final View follow = page.findViewById(R.id.personal_to_followed);
		until(() -> follow.getVisibility() == View.VISIBLE);
		follow.performClick();
		until(() -> unfollow.getVisibility() == View.VISIBLE);
		assertEquals(1, page.accountRes.getFollowed());
		page.findViewById(R.id.partical_topic).performClick(); // the replies tab
		until(() -> request("MyTopics").contains("\"flag\":3"));

		// u2's follows from u2's page (people tab), their topics (u1's, not u2's own a1), and u1's fans, read back
		page.findViewById(R.id.other_person_interest).performClick();
		final CollegeFollowActivity follows = Robolectric.buildActivity(CollegeFollowActivity.class, next(page).intent).setup().get();
		final ListView people = list(follows, R.id.college_follow_list);
		until(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 1);
		assertTrue(request("MyFollowing").contains("\"targetid\":\"u2\""));
		((View) byText(follows.findViewById(android.R.id.tabs), follows.getString(R.string.followed_topic)).getParent()).performClick();
		final ListView topics = list(follows, R.id.topic_listview);
		until(() -> topics.getAdapter() != null && topics.getAdapter().getCount() > topics.getHeaderViewsCount());
		assertTrue(request("MyTopics").contains("\"flag\":1"));
		String cids = "";
		for (int i = 0; i < topics.getAdapter().getCount(); i++) {
			Object topic = topics.getAdapter().getItem(i);
			cids += topic instanceof com.velbevik.show.server.data.MyTopicInfo ? ((com.velbevik.show.server.data.MyTopicInfo) topic).getCid() + " " : "";
		}
		assertTrue(cids, cids.contains("c1 ") && !cids.contains("a1 "));
		final CollegeFansActivity fans = Robolectric.buildActivity(CollegeFansActivity.class,
				new Intent().putExtra("college_targetid", "u1")).setup().get();
		final ListView fanList = list(fans, R.id.college_follow_list);
		until(() -> fanList.getAdapter() != null && fanList.getAdapter().getCount() >= 2);
	}

	@Test
	public void favouriteTopicsListAndSwipeRemove() throws Exception {
		login("u2");
		final CollegeWebActivity web = Robolectric.buildActivity(CollegeWebActivity.class,
				new Intent().putExtra("college_cid", "c2")).setup().get();
		until(() -> web.courseInfo != null);
		if (web.favorited == 0) {
			web.findViewById(R.id.action_favorite_layout).performClick();
			until(() -> web.favorited == 1);
		}
		final FavoriteTopicActivity a = Robolectric.buildActivity(FavoriteTopicActivity.class,
				new Intent().putExtra("extra_college_topictype", 2).putExtra("college_targetid", "u2")).setup().get();
		final ListView list = (ListView) ((com.velbevik.show.widget.PullToRefreshSlideListView) a.findViewById(R.id.topic_listview)).getRefreshableView();
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		// removed on the topic's page, it leaves the list once the list is pulled down; added again, it comes back
		web.findViewById(R.id.action_favorite_layout).performClick();
		until(() -> web.favorited == 0);
		drag(a.findViewById(R.id.topic_listview), 600);
		until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount());
		web.findViewById(R.id.action_favorite_layout).performClick();
		until(() -> web.favorited == 1);
		drag(a.findViewById(R.id.topic_listview), 600);
		until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		row(list, 0).findViewById(R.id.topic_delete).performClick();
		until(() -> request("DoFavorite").contains("\"flag\":0"));

		// the topics of the people u2 follows (u1's: c1, c2, c3), opened by type
		final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class,
				new Intent().putExtra("extra_college_topictype", 1).putExtra("college_targetid", "u2")).setup().get();
		final ListView followed = list(topics, R.id.topic_listview);
		until(() -> followed.getAdapter() != null && followed.getAdapter().getCount() >= 3 + followed.getHeaderViewsCount());
		followed.performItemClick(row(followed, 0), followed.getHeaderViewsCount(), 0);
		assertTrue(target(next(topics)).startsWith("com.velbevik.show.college.College"));
	}

	@Test
	public void theSchoolStayAndATopicsReadingTimeCountEachSecondOnce() throws Exception {
		// each screen stays open a second; a time counted twice would come to more than the test took
		login("u2");
		long start = System.currentTimeMillis();
		com.velbevik.show.utils.TrackUtils.addTrackLog(RuntimeEnvironment.getApplication(), "school_in", "u2", null, null, null, null);
		org.robolectric.android.controller.ActivityController<CollegeMainActivity> main = Robolectric.buildActivity(CollegeMainActivity.class).setup();
		until(() -> list(main.get(), R.id.college_home_list).getAdapter().getCount() == 1 + 2 + 2);
		Thread.sleep(1000);
		main.pause().stop().destroy();
		float schoolTook = (System.currentTimeMillis() - start) / 1000f;
		start = System.currentTimeMillis();
		org.robolectric.android.controller.ActivityController<CollegeArticleSectionActivity> topic = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", "c1").putExtra("extra_college_ctype", 101)).setup();
		until(() -> topic.get().sectionCourse != null);
		Thread.sleep(1000);
		topic.pause().stop().destroy();
		float topicTook = (System.currentTimeMillis() - start) / 1000f;
		com.velbevik.show.utils.TrackUtils.flushTrackLogs(RuntimeEnvironment.getApplication());
		until(() -> request("TrackLogList") != null && request("TrackLogList").contains("school_topic_time"));
		String log = String.join("\n", server.log.subList(from, server.log.size()));
		java.util.regex.Matcher stay = java.util.regex.Pattern.compile("\"school_out\",\"para1\":\"u2\",\"para2\":\"([\\d.]+)\"").matcher(log);
		java.util.regex.Matcher read = java.util.regex.Pattern.compile("\"school_topic_time\",\"para1\":\"u2\",\"para2\":\"c1\",\"para3\":\"([\\d.]+)\"").matcher(log);
		assertTrue(log, stay.find() && read.find());
		float stayed = Float.parseFloat(stay.group(1)), readFor = Float.parseFloat(read.group(1));
		assertTrue(stayed + " of " + schoolTook, stayed >= 1 && stayed <= schoolTook);
		assertTrue(readFor + " of " + topicTook, readFor >= 1 && readFor <= topicTook);
	}

	@Test
	public void serverDownShowsTheRetryLayoutAndRetryLoads() throws Exception {
		String base = System.getProperty("show.server");
		System.setProperty("show.server", "http://127.0.0.1:9/app/"); // nothing listens there
		CollegeMainActivity main = Robolectric.buildActivity(CollegeMainActivity.class).setup().get();
		final View failed = main.findViewById(R.id.loading_failed_layout);
		until(() -> failed.getVisibility() == View.VISIBLE);

		System.setProperty("show.server", base);
		failed.findViewById(R.id.loading_again).performClick();
		final ListView lectures = list(main, R.id.college_home_list);
		until(() -> lectures.getAdapter().getCount() == 1 + 2 + 2);
		assertTrue(failed.getVisibility() != View.VISIBLE);
	}
}
