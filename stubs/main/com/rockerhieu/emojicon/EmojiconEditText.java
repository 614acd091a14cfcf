package com.rockerhieu.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velbevik.emojiconlib.R;

/**
 * Stand-in for com.rockerhieu.emojicon.EmojiconEditText of the emojicon library (rockerhieu): an
 * EditText that shows the emojis typed or inserted as their drawables.
 */
public class EmojiconEditText extends EditText {

	private final int emojiconSize;

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
		emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
		a.recycle();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (emojiconSize > 0) {
			EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize);
		}
	}
}
