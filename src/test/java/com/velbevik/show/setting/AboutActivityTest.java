/*
 * Drives AboutActivity with AppServer running, whose "appupdate" entry the update check reads. The
 * tests cover the version label, a check that finds no update and leads to feedback, a newer
 * version that is offered and downloaded, the guide, copying a contact, and following an account
 * through Share.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.LoopbackServer.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbevik.show.LaunchActivity;
import com.velbevik.show.R;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.sns.Share;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start(); // it holds the latest version, which the update check reads
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	private static AboutActivity about() {
		return Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	@Test
	public void checkWithNoUpdateOffersFeedback() throws Exception {
		server.data.getAsJsonObject("appupdate").addProperty("version_code", 1); // this version is the latest
		AboutActivity a = about();
		// The label is built from the installed version name, 1.0 here.
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());

		a.findViewById(R.id.about_check).performClick();
		// The checking toast appears at once. The dialog only appears after the server answers,
		// hence the wait.
		assertEquals(a.getString(R.string.checking_update), ShadowToast.getTextOfLatestToast());
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog noUpdate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noUpdate.isShowing());
		// On the no-update dialog the negative button leads to FeedbackActivity once the main
		// looper has run.
		noUpdate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndUpdateDownloadsIt() throws Exception {
		AboutActivity a = about();
		until(() -> a.getString(R.string.update_now).equals(a.checkButton.getText().toString())); // the check on opening
		a.findViewById(R.id.about_check).performClick();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message names the server's version, 1.1.
		assertTrue(shadowOf(update).getMessage().toString().contains("1.1"));
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog answers: the progress popup, the download
		until(() -> a.downloadPopup == null); // the download ended
		// The package is saved in the cache folder under a name built from that version.
		assertTrue(new File(a.getCacheDir(), "show-1.1.apk").length() > 0);
	}

	@Test
	public void welcomeOpensTheGuideAndContactsAreCopied() {
		AboutActivity a = about();
		a.findViewById(R.id.about_welcome).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is forced to show with "force_first" even when it was already seen.
		assertTrue(guide.getBooleanExtra("force_first", false));

		a.findViewById(R.id.about_business).performClick();
		// businessPopup is set by the click above, so it must come before the popup is read.
		PopupWindow popup = a.businessPopup;
		popup.getContentView().findViewById(R.id.about_qq).performClick();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the about_qq_num string on the clipboard and confirms it with a toast.
		assertEquals(a.getString(R.string.about_qq_num), clipboard.getText().toString());
		assertEquals(a.getString(R.string.about_copy_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followingTheOfficialWeiboSignsInThenFollows() {
		AboutActivity a = about();
		Share.getInstance(a).logout("sina"); // the Share singleton outlives a test
		a.findViewById(R.id.about_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.about_attention), ShadowToast.getTextOfLatestToast());
	}
}
