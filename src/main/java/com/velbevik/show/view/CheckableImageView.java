/*
 * Image view that toggles a checked flag on each click and shows the flag by swapping its image
 * between a selected marker and a transparent drawable.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Checkable;
import android.widget.ImageView;

import com.velbevik.show.R;

public class CheckableImageView extends ImageView implements Checkable {
	private final static String TAG = CheckableImageView.class.getSimpleName();
	private boolean checked;
	
	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawableState();
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	@Override
	public boolean performClick() {
		Log.d(TAG, "performClick()");
		// Toggled before the base click handling, so click listeners already see the new state.
		toggle();
		
		return super.performClick();
	}
	
	@Override
	public void refreshDrawableState() {
		// Sets the image from the flag instead of doing the default drawable-state update.
		setImageResource(isChecked() ? R.drawable.bg_face_selected : R.drawable.transparent);
	}
}
