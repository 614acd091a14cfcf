package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.velbevik.emojiconlib.R;

/**
 * Stand-in for com.rockerhieu.emojicon.EmojiconHandler of the emojicon library (rockerhieu):
 * finds each emoji in a text and covers it with an ImageSpan of its drawable emoji_<hex code point>.
 */
public final class EmojiconHandler {

	private EmojiconHandler() {
	}

	/** The drawable of the emoji at this code point, or 0 if there is none. */
	public static int getEmojiResource(int codePoint) {
		try {
			return R.drawable.class.getField("emoji_" + Integer.toHexString(codePoint)).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		for (ImageSpan old : text.getSpans(0, text.length(), ImageSpan.class)) {
			text.removeSpan(old);
		}
		int i = 0;
		while (i < text.length()) {
			int codePoint = Character.codePointAt(text, i);
			int length = Character.charCount(codePoint);
			int icon = getEmojiResource(codePoint);
			if (icon != 0) {
				Drawable drawable = context.getResources().getDrawable(icon);
				drawable.setBounds(0, 0, emojiSize, emojiSize);
				text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += length;
		}
	}
}
