package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.update.UpdateResponse;
import com.velbevik.show.LaunchActivity;
import com.velbevik.show.R;
import com.velbevik.show.sns.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static AboutActivity about() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // the check made on opening answers "no update"
		return a;
	}

	@Test
	public void checkWithNoUpdateOffersFeedback() {
		AboutActivity a = about();
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());

		a.findViewById(R.id.about_check).performClick();
		assertEquals(a.getString(R.string.checking_update), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog noUpdate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noUpdate.isShowing());
		noUpdate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aKnownUpdateShowsTheUpdateDialogAndNotNowKeepsItPending() {
		AboutActivity a = about();
		new UpdateReturnedListener(a).onUpdateReturned(0, new UpdateResponse()); // Umeng finds an update
		assertEquals(a.getString(R.string.update_now), a.checkButton.getText().toString());
		a.findViewById(R.id.about_check).performClick();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(android.view.View.VISIBLE, a.tip1.getVisibility());
	}

	@Test
	public void welcomeOpensTheGuideAndContactsAreCopied() {
		AboutActivity a = about();
		a.findViewById(R.id.about_welcome).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("force_first", false));

		a.findViewById(R.id.about_business).performClick();
		PopupWindow popup = a.businessPopup;
		popup.getContentView().findViewById(R.id.about_qq).performClick();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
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
