package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

/**
 * The quick-beautify filter strip (filters from the filter_name / ic_filter_thumb / filter_id
 * arrays) sliding up from the bottom: a tap selects a filter and reports its id and name; the
 * cancel button clears the selection, hides the strip and reports the reset.
 */
public class SnapFilterBar extends LinearLayout {

	public interface OnClickFilterListener {
		void onFilterClicked(int index, String filterPath);

		void onFilterReset();
	}

	OnClickFilterListener listener;
	private final LinearLayout items;
	private final BarAnimation animation;

	public SnapFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TextView cancel = new TextView(context);
		cancel.setText(R.string.snap_filter_cancel);
		cancel.setPadding(20, 0, 20, 0);
		cancel.setGravity(android.view.Gravity.CENTER);
		cancel.setOnClickListener(new SnapFilterBarCancelClick(this));
		addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		items = new LinearLayout(context);
		scroll.addView(items);
		addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		String[] names = getResources().getStringArray(R.array.filter_name);
		String[] thumbs = getResources().getStringArray(R.array.ic_filter_thumb);
		int[] ids = getResources().getIntArray(R.array.filter_id);
		for (int i = 0; i < ids.length; i++) {
			SnapFilterBarItem item = new SnapFilterBarItem(context);
			item.setImage(getResources().getIdentifier(thumbs[i], "drawable", context.getPackageName()));
			item.setFeatureName(names[i]);
			item.setTag(Integer.valueOf(ids[i]));
			item.deselect();
			item.setOnClickListener(new SnapFilterBarItemClick(this, item));
			items.addView(item);
		}
		animation = new BarAnimation(this, BarAnimation.DIRECTION_BOTTOM, false);
		setVisibility(INVISIBLE);
	}

	public void setOnClickFilterListener(OnClickFilterListener listener) {
		this.listener = listener;
	}

	public void show() {
		animation.show(true);
	}

	public void resetSelection() {
		for (int i = 0; i < items.getChildCount(); i++) {
			((SnapFilterBarItem) items.getChildAt(i)).deselect();
		}
	}

	public void clearSelection() {
		resetSelection();
		animation.hide(true);
	}
}
