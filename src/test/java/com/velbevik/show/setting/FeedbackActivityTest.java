/*
 * Robolectric tests for the feedback screens against a LoopbackServer. Its answers map, keyed by
 * request name, sets each reply. Its request method returns what the screen sent, or null when
 * nothing arrived. FeedbackActivity is checked for showing server replies and keeping them in a
 * chat log file in the app's files directory. It is also checked for capping both the log and the
 * list at fifty entries, and for its update banner and links. FeedbackSendActivity is checked for
 * what it posts, what it adds to the same log, and when it sends nothing. Each test starts a fresh
 * server and stops it afterwards.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.velbevik.show.LoopbackServer;
import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer().start();
		// The user singleton outlives a test: start logged out, as a fresh install does.
		com.velbevik.show.UserConfig.getInstance().clearUserInfo();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Counts the rows held by the chat list's adapter, greeting included.
	 */
	private static int rows(FeedbackActivity activity) {
		return ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount();
	}

	@Test
	public void repliesAreShownKeptAndReadBack() throws Exception {
		server.answers.put("GetReplyList2", "{\"code\":1,\"lists\":[{\"description\":\"first line\\nsecond line\",\"mtype\":0}]}");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		LoopbackServer.until(() -> rows(a) == 2); // the greeting, then the reply asked for on resume

		// The server now answers with an empty list, so the second screen can only show the reply
		// if the first run kept it locally.
		server.answers.put("GetReplyList2", "{\"code\":1,\"lists\":[]}");
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals(2, rows(again));
		// Row 1 is the reply, after the greeting at row 0; its newline must survive the round trip
		// through storage.
		ChatMsgEntity reply = (ChatMsgEntity) ((ListView) again.findViewById(R.id.listview)).getAdapter().getItem(1);
		assertEquals("first line\nsecond line", reply.getText());

		// Answering yes must post AutoReplyNotify with solved set to 1; the test waits until that
		// request has arrived before reading it.
		again.onYes();
		LoopbackServer.until(() -> server.request("AutoReplyNotify") != null);
		assertTrue(server.request("AutoReplyNotify").contains("\"solved\":1"));
	}

	@Test
	public void theLogAndTheListKeepTheNewestFiftyEntriesOnEveryPath() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		java.nio.file.Path log = new java.io.File(app.getFilesDir(), app.getString(R.string.feedback_chat_log_file_name)).toPath();
		StringBuilder lines = new StringBuilder();
		// Each line holds three '&'-separated fields, the last being the entry text, which is how
		// the end of the log is matched below.
		for (int i = 0; i < 60; i++) { // a log written past the cap
			lines.append("2026-01-01&me&entry ").append(i).append('\n');
		}
		java.nio.file.Files.write(log, lines.toString().getBytes("UTF-8"));
		server.answers.put("GetReplyList2", "{\"code\":1,\"lists\":[{\"description\":\"newest\",\"mtype\":0}]}");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		LoopbackServer.until(() -> "newest".equals(last(a)));
		// The 60 logged entries plus the new reply make 61. Keeping the newest 50 drops entries 0
		// to 10, so the file starts at entry 11 and ends with the reply. The list also holds 50
		// rows.
		assertEquals(50, rows(a));
		java.util.List<String> kept = java.nio.file.Files.readAllLines(log);
		assertEquals(50, kept.size());
		assertTrue(kept.get(0).endsWith("entry 11") && kept.get(49).endsWith("&newest"));

		// a message sent from the talk screen, and its answer, as the user comes back
		server.answers.put("GetReplyList2", "{\"code\":1,\"lists\":[]}");
		server.answers.put("feedback2", "{\"code\":\"1\",\"auto\":1,\"msg\":{\"description\":\"thanks\",\"type\":0}}");
		// Clears earlier starts so that the next one read is the talk screen, which the button
		// starts for a result.
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.btn_talk).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult talk = shadowOf(a).getNextStartedActivityForResult();
		// The send screen is built from the very intent the feedback screen started, so its result
		// can be handed back below.
		FeedbackSendActivity send = Robolectric.buildActivity(FeedbackSendActivity.class, talk.intent).setup().get();
		((EditText) send.findViewById(R.id.edt_feedback_message)).setText("one more");
		send.findViewById(R.id.btn_send).performClick();
		LoopbackServer.until(send::isFinishing);
		// Sending one more message and getting its answer still leaves 50 lines in the log; blank
		// lines are left out of the count.
		assertEquals(50, java.nio.file.Files.readAllLines(log).stream().filter(l -> !l.isEmpty()).count());
		// Delivers the send screen's result code to the feedback screen, which must then show the
		// answer last while staying at 50 rows.
		shadowOf(a).receiveResult(talk.intent, shadowOf(send).getResultCode(), null);
		assertEquals("thanks", last(a));
		assertEquals(50, rows(a));
	}

	/**
	 * Returns the text of the bottom row of the chat list, the newest message.
	 */
	private static String last(FeedbackActivity activity) {
		android.widget.Adapter list = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
		return ((ChatMsgEntity) list.getItem(list.getCount() - 1)).getText();
	}

	@Test
	public void sendGoesToTheServerAndTheReplyIsKept() throws Exception {
		server.answers.put("feedback2", "{\"code\":\"1\",\"auto\":1,\"msg\":{\"description\":\"thanks\",\"type\":0}}");
		FeedbackSendActivity a = Robolectric.buildActivity(FeedbackSendActivity.class).setup().get();
		// Picking this button before sending makes the request carry ftype 0.
		a.findViewById(R.id.btn_bad).performClick();
		((EditText) a.findViewById(R.id.edt_feedback_message)).setText("  it crashed  ");
		a.findViewById(R.id.btn_send).performClick();

		LoopbackServer.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String sent = server.request("feedback2");
		// The body is form-encoded, so the space between the two words arrives as '+'.
		assertTrue(sent, sent.contains("\"ftype\":0") && sent.contains("it+crashed"));
		String log = new String(java.nio.file.Files.readAllBytes(a.getFileStreamPath(
				a.getString(R.string.feedback_chat_log_file_name)).toPath()), "UTF-8");
		// The log keeps both the user's text and the answer, the answer written after the
		// auto-reply label and an '&'.
		assertTrue(log.contains("it crashed") && log.contains(a.getString(R.string.feedback_auto_pm) + "&thanks"));
	}

	@Test
	public void emptyTextAndNoNetworkSendNothing() throws Exception {
		FeedbackSendActivity a = Robolectric.buildActivity(FeedbackSendActivity.class).setup().get();
		// With no text, the click only shows the empty-text toast.
		a.findViewById(R.id.btn_send).performClick();
		assertEquals(a.getString(R.string.feedback_send_empty), ShadowToast.getTextOfLatestToast());

		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) a.findViewById(R.id.edt_feedback_message)).setText("hello");
		a.findViewById(R.id.btn_send).performClick();
		// Gives any send time to reach the server before checking that none did.
		Thread.sleep(300);
		assertNull(server.request("feedback2"));
		assertTrue(!a.isFinishing());
	}

	@Test
	public void anUpdateShowsTheBannerWhichOpensTheUpdateDialogOrHides() throws Exception {
		server.answers.put("update", "{\"version_code\":2,\"version\":\"1.1\",\"update_log\":\"\",\"path\":\"\"}"); // newer than this one
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// update_now opens the update dialog, and i_know hides the banner.
		LoopbackServer.until(() -> a.versionUpdateTip.getVisibility() == android.view.View.VISIBLE);
		a.findViewById(R.id.update_now).performClick();
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		a.findViewById(R.id.i_know).performClick();
		assertEquals(android.view.View.GONE, a.versionUpdateTip.getVisibility());
	}

	@Test
	public void talkOpensTheSendScreenAndALinkOpensTheWebPage() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.btn_talk).performClick();
		assertEquals(FeedbackSendActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.custom_issue).performClick(); // the FAQ page
		assertEquals(a.getString(R.string.custom_issue), shadowOf(a).getNextStartedActivity().getStringExtra("title"));
		// One sent line in the log gives the reload, triggered by the activity result, a second
		// row after the greeting.
		java.nio.file.Files.write(new java.io.File(a.getFilesDir(), a.getString(R.string.feedback_chat_log_file_name)).toPath(),
				"2026-01-01&me&sent\n".getBytes("UTF-8")); // as the send screen keeps it
		a.onActivityResult(264, Activity.RESULT_OK, null);
		assertEquals(2, rows(a));
		// The title passed to the web page has its surrounding spaces trimmed.
		a.onReply("http://127.0.0.1:1/faq.htm", " FAQ ");
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("FAQ", web.getStringExtra("title"));
	}
}
