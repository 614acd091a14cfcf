/*
 * Tests LandscapeActivity on a flat 320x240 green bitmap handed over in the temp cache, with
 * action type 2, face id 0 and 190 zero points. open() builds the activity through visible() and
 * idles the main looper a second. The filter test checks the blended preview, the edited bitmap
 * after OK, share and back. The sticker test opens the word panel, taps the sticker's first text,
 * edits it twice and checks the capture into editedBitmap. tapText reads layout fields of the word
 * GL view by reflection to find where that text lies on screen.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.show.server.data.TextItemInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Landscape: a filter with its opacity, a word sticker edited and captured into the photo, share, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandscapeActivityTest {
    private MyApplication app;
    private Bitmap photo;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        com.arcsoft.show.engine.Engine.getInstance().init(app, null);
        photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // One flat colour, so any filter or sticker shows up as a pixel difference.
        photo.eraseColor(Color.rgb(60, 140, 90));
    }

    private LandscapeActivity open() {
        // A copy, so the activity works on its own bitmap and photo stays the same for the next
        // open().
        app.setTempCache(photo.copy(Bitmap.Config.ARGB_8888, true));
        Intent intent = new Intent(app, LandscapeActivity.class).putExtra("action_type", 2)
                .putExtra("faceid", 0).putExtra("points", new int[190]);
        // visible() attaches the window so views get sizes, which tapText and the face view
        // drawing in the sticker test depend on.
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().visible().get();
        idle(1);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger tap on the middle of the sticker's first text, in screen coordinates. */
    private static void tapText(LandscapeActivity activity) {
        Object view = activity.wordGLView;
        PointF center = ReflectionHelpers.getField(view, "center");
        TextItemInfo text = activity.templateItems.get(0).getList().get(0);
        // The image's left edge on screen is originX + center.x − imageWidth/2; adding the text's
        // left offset and half its rect width gives the text's centre.
        float x = (int) ReflectionHelpers.getField(view, "originX") + center.x - (int) ReflectionHelpers.getField(view, "imageWidth") / 2
                + text.getWordToLeftTopX() + text.getDefaultTextRectWidth() / 2f;
        float y = (int) ReflectionHelpers.getField(view, "originY") + center.y - (int) ReflectionHelpers.getField(view, "imageHeight") / 2
                + text.getWordToLeftTopY() + text.getDefaultTextRectHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, sent to the GL root view, form a tap.
        activity.glRootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.glRootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
    }

    @Test
    public void aFilterWithItsOpacityIsApplied() {
        LandscapeActivity activity = open();
        activity.findViewById(R.id.filters).performClick();
        idle(2);
        ViewGroup filters = (ViewGroup) activity.findViewById(R.id.filter_scroll);
        // Picks the third filter in the strip; the opacity scroll bar must appear.
        filters.getChildAt(2).performClick();
        assertTrue(activity.scrollBar.isShowing());
        // Before OK only the blended preview differs from the edited bitmap.
        assertFalse(activity.blendedBitmap.sameAs(activity.editedBitmap));
        activity.findViewById(R.id.bottom_bar_ok).performClick();
        idle(2);
        assertFalse(activity.editedBitmap.sameAs(activity.originalBitmap));

        activity.findViewById(R.id.save_share).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(app.getTempCache().sameAs(activity.editedBitmap));
        activity.findViewById(R.id.back_to).performClick();
        // Back returns result code 515.
        assertEquals(515, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEditedWordStickerIsCapturedIntoThePhoto() throws Exception {
        LandscapeActivity activity = open();
        // the frame that lays the photo out in the face view (its rect sizes the GL layer)
        activity.faceView.draw(new android.graphics.Canvas(Bitmap.createBitmap(
                activity.faceView.getWidth(), activity.faceView.getHeight(), Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.words).performClick();
        idle(2);
        // The word panel loads its templates asynchronously; the test needs both before picking
        // the first.
        until(() -> activity.templateItems.size() == 2);
        idle(1);
        ((ViewGroup) activity.findViewById(R.id.word_scroll)).getChildAt(0).performClick();
        idle(1);
        // Choosing a word sticker shows the GL layer on which it is drawn and tapped.
        assertEquals(View.VISIBLE, activity.glRootView.getVisibility());

        tapText(activity);
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
        activity.textEdit.setText("Hello hills");
        activity.findViewById(R.id.text_confirm).performClick();
        // Confirm writes the new text into the sticker's first text item.
        assertEquals("Hello hills", activity.templateItems.get(0).getList().get(0).getCurWordString());
        tapText(activity); // the next tap opens the text again
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
        // nine characters like the sticker's "Sunny day", but wider than its one-line rect
        activity.textEdit.setText("\u4eca\u5929\u662f\u6674\u6717\u7684\u597d\u65e5\u5b50");
        activity.findViewById(R.id.text_confirm).performClick();
        TextItemInfo text = activity.templateItems.get(0).getList().get(0);
        // Even the wider text stays on one line at the default size.
        assertEquals(1, text.getTextLineCounts());
        assertEquals(text.getDefaultTextSize(), text.getCurTextSize());

        // The same object, not a copy: the until below waits for editedBitmap to be replaced by a
        // new bitmap.
        Bitmap before = activity.editedBitmap;
        activity.findViewById(R.id.bottom_bar_ok).performClick();
        idle(1);
        until(() -> activity.editedBitmap != before);
        assertFalse(activity.editedBitmap.sameAs(activity.originalBitmap));
        // The captured photo keeps the original's width.
        assertEquals(activity.originalBitmap.getWidth(), activity.editedBitmap.getWidth());
    }
}
