/*
 * Turns an array into the text views a WheelView draws. getItem builds or reuses a TextView for an
 * index and styles it as black, centred, single-line text at the set size. Subclasses can change
 * the text through getItemText or the styling through configureTextView.
 */
package com.velbevik.show.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter that shows each array item as a centred line of text.
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getItemsCount() {
		// A null array counts as empty.
		return items == null ? 0 : items.length;
	}

	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A passed TextView is reused; any other view, or null, gets a new TextView.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		// The size is in scaled pixels, the TextView default unit.
		view.setTextSize(textSize);
		view.setLines(1);
	}
}
