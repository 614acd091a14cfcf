/*
 * A text item that tracks a checked flag and shows it by switching between two text colours. Only
 * the one-argument constructor also sets single-line text, size 16 and the normal colour.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 底栏的全部按钮项类
 *
 */
public class BeautyBottomItem extends TextView {
	
	private boolean checked = false;
	
	int normalColor = Color.rgb(128, 128, 128);
	/**
	 * Colour used while checked. normalColor is used otherwise.
	 */
	int checkedColor = Color.rgb(0xD4, 0x90, 0xC3);
	public BeautyBottomItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BeautyBottomItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BeautyBottomItem(Context context) {
		this(context, null);

		
		// Runs only for views created in code. XML-inflated items keep their layout's text
		// settings.
		setSingleLine(true);
		setTextSize(16);
		setTextColor(normalColor);
	}


	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// The colour is applied only when the flag changes, so setChecked(false) on a new item
		// leaves its starting text colour untouched.
		if (this.checked != checked) {
			this.checked = checked;
			if (checked) {
				setTextColor(checkedColor);
			}
			else {
				setTextColor(normalColor);
			}
		}
	}

}
