/*
 * Builds an activity that holds an EmojiconEditText next to an EmotionFragment keyboard, then
 * clicks cells of the keyboard's first grid page. An emoji cell must insert the emoji's characters
 * covered by one ImageSpan drawn from its resource, and the delete cell must clear it again.
 * Clicks travel from the fragment to the host's listener methods, which hand the edit text to
 * EmotionFragment's static helpers.
 */
package com.rockerhieu.emojicon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.emojiconlib.R;

/** Picking an emoji on the keyboard puts it in the editor as its picture; the delete key removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmotionFragmentTest {

    /**
     * Implements the fragment's listener so that keyboard clicks reach the edit text through the
     * two static helpers.
     */
    public static class Host extends FragmentActivity implements EmotionFragment.OnEmotionClickedListener {
        EmojiconEditText edit;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            // Id 1 is the container id that the fragment transaction below adds the keyboard into.
            root.setId(1);
            edit = new EmojiconEditText(this, null);
            root.addView(edit);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(1, new EmotionFragment()).commit();
        }

        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
            EmotionFragment.inputEmojicon(edit, emojicon);
        }

        @Override
        public void onBackspaceClicked() {
            EmotionFragment.sendBackspace(edit);
        }
    }

    @Test
    public void emojiKeyInsertsItsPictureAndDeleteRemovesIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Running the main looper lets the committed transaction attach the fragment and populate
        // the pager before its first page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) host.findViewById(R.id.emojis_viewpager);
        GridView page = (GridView) pager.getChildAt(0);

        page.performItemClick(null, 0, 0);
        Spanned text = host.edit.getText();
        // U+1F60A lies above the BMP, so the text is a two-char surrogate pair that the single
        // span covers.
        assertEquals(new String(Character.toChars(0x1F60A)), text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // Drawables have no equality, so the resource id each one was created from is compared
        // instead.
        assertEquals(shadowOf(host.getResources().getDrawable(R.drawable.emoji_1f60a)).getCreatedFromResId(),
                shadowOf(spans[0].getDrawable()).getCreatedFromResId());

        // Position 27 of the first page is the delete key; one press removes both surrogate chars,
        // which leaves the text empty.
        page.performItemClick(null, 27, 27);
        assertEquals("", host.edit.getText().toString());
    }
}
