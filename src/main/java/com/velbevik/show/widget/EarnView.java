/*
 * A LinearLayout that only gets a LayoutInflater from the system service and keeps it in a private
 * field; it inflates no content of its own.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class EarnView extends LinearLayout {
	private LayoutInflater inflater = null;

	public EarnView(Context context) {
		this(context, null);
	}

	public EarnView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EarnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
