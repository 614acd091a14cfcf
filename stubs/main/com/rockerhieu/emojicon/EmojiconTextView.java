package com.rockerhieu.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velbevik.emojiconlib.R;

/**
 * Stand-in for com.rockerhieu.emojicon.EmojiconTextView of the emojicon library (rockerhieu): a
 * TextView that shows the emojis in its text as their drawables (size: attribute emojiconSize or
 * setEmojiconSize, default the text size).
 */
public class EmojiconTextView extends TextView {

	private int emojiconSize;

	public EmojiconTextView(Context context) {
		this(context, null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
		emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
		a.recycle();
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		if (emojiconSize > 0) {
			EmojiconHandler.addEmojis(getContext(), builder, emojiconSize);
		}
		super.setText(builder, type);
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		setText(getText());
	}
}
