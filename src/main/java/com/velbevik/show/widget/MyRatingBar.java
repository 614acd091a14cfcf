/*
 * Builds five star ImageViews in a horizontal row. Each star is tagged with its zero-based index
 * and given a click listener created with this bar. setRating stores the value and redraws the
 * stars, lighting those whose index is below the rating.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.show.R;

/**
 * Five stars in a row; a click on a star rates 1 to 5 unless the bar is read-only (attribute
 * readOnly in the layout).
 */
public class MyRatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;

	/**
	 * Read from the layout attribute. It is package-visible, and each star's click listener is
	 * created with this bar.
	 */
	boolean readOnly;
	private int rating;
	private final ImageView[] stars = new ImageView[STAR_COUNT];

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
		readOnly = a.getBoolean(R.styleable.MyRatingBar_readOnly, false);
		a.recycle();
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			stars[i] = new ImageView(context);
			stars[i].setTag(Integer.valueOf(i));
			stars[i].setOnClickListener(new MyRatingBarClick(this));
			addView(stars[i]);
		}
		// Starts with every star off.
		setRating(0);
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
		for (int i = 0; i < STAR_COUNT; i++) {
			// For example, a rating of 3 lights stars 0 to 2; a rating of 0 or less lights none,
			// and 5 or more lights all.
			stars[i].setImageResource(i < rating ? R.drawable.rating_star_on : R.drawable.rating_star_off);
		}
	}
}
