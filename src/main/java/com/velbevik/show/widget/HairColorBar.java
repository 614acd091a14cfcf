/*
 * A horizontal bar with a close button, followed by a scroll view of hair colour swatches built
 * once from HairGroup.getHairColors at inflate time. Each swatch is a HairColorItem tagged with
 * its HairColor and given a click listener that holds its index. The items list keeps the swatches
 * in the order they were added, so selection can be set by index or by colour value. Showing and
 * hiding are delegated to a BarAnimation bound to this view, and choices go to the registered
 * HairColorBar.OnClickListener.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.R;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.view.BarAnimation;

import java.util.ArrayList;
import java.util.List;

public class HairColorBar extends LinearLayout {

	
	private static final String TAG = HairColorBar.class.getSimpleName();
	private LayoutInflater inflater = null;
	private BarAnimation animation = null;
	
	private HorizontalScrollView scrollView = null;
	private LinearLayout colorContainer = null;
	/**
	 * Mirrors colorContainer's swatches in order; selection changes walk this list rather than the
	 * view tree.
	 */
	private List<HairColorItem> items = new ArrayList<HairColorItem>();
	
	HairColorBar.OnClickListener listener = null;
	
	public interface OnClickListener {
		void onClose();
		void onColorSelected(HairGroup.HairColor color);
	}
	
	public HairColorBar(Context context) {
		this(context, null);
	}

	public HairColorBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HairColorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = new BarAnimation(this, 2, false);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setOnClickListener(HairColorBar.OnClickListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		showAnimated(true);
	}
	
	public void showAnimated(boolean animated) {
		animation.show(animated);
	}
	
	public void hide() {
		hideAnimated(true);
	}
	
	public void hideAnimated(boolean animated) {
		animation.hide(animated);
	}
	
	public boolean isShowing() {
		return animation.isShowing();
	}
	
	public boolean isHidden() {
		return animation.isHidden();
	}
	
	/**
	 * Scrolls back to the first swatch, then selects every item whose stored colour equals the
	 * value. If nothing matches, all items end up unselected.
	 */
	public void setColorSelected(long color) {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
		HairColorItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item == null) {
				continue;
			}
			item.setSelected(item.getColor() == color);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// addScrollView must run before addColorItems because it creates colorContainer; without
		// it, addColorItems returns having added nothing.
		addCloseButton();
		addScrollView();
		addColorItems();
	}
	
	private void addCloseButton() {
		View view = inflater.inflate(R.layout.hair_color_close, this, false);
		View closeBtn = null;
		if (view != null) {
			closeBtn = view.findViewById(R.id.close);
			// The close view is added only if it contains R.id.close, so a layout without that id
			// gives no close button.
			if (closeBtn != null) {
				closeBtn.setOnClickListener(new HairColorBarClickListener(this));
				addView(view);
			}
		}
	}
	
	
	private void addScrollView() {
		scrollView = new HorizontalScrollView(getContext());
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);
		addView(scrollView);
		addColorContainer(scrollView);
	}
	
	private void addColorContainer(HorizontalScrollView view) {
		if (view != null) {
			colorContainer = new LinearLayout(getContext());
			colorContainer.setOrientation(LinearLayout.HORIZONTAL);
			colorContainer.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			colorContainer.setLayoutParams(params);
			view.addView(colorContainer);
		}
	}
	
	private void addColorItems() {
		try {
			if (colorContainer == null) {
				return;
			}
			HairGroup group = Engine.getInstance().getHairGroup();
			if (group == null) {
				return;
			}
			List<HairGroup.HairColor> hairColors = group.getHairColors();
			if (hairColors == null) {
				return;
			}
			HairGroup.HairColor color = null;
			// Loop index i is the position in hairColors, and it is the value the click listener
			// later passes to onColorClicked.
			for (int i = 0; i < hairColors.size(); i++) {
				color = hairColors.get(i);
				if (color == null) {
					continue;
				}
				HairColorItem item = (HairColorItem) inflater.inflate(R.layout.hair_color_item, colorContainer, false);
				item.setColor(color.getColor());
				item.setIcon(color.getIconId());
				// Only the first swatch shows its tip image.
				item.setTipVisible(i == 0);
				item.setTag(color);
				item.setOnClickListener(new HairColorItemClickListener(this, i));
				items.add(item);
				colorContainer.addView(item);
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		}
	}
	
	/**
	 * The listener receives the colour before the selection changes. Selection then goes to the
	 * item at position index in items: for example, index 2 selects the third swatch and clears
	 * the rest.
	 */
	final void onColorClicked(HairGroup.HairColor color, int index) {
		if (listener != null) {
			listener.onColorSelected(color);
		}
		HairColorItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item == null) {
				continue;
			}
			item.setSelected(i == index);
		}
	}
	
	
}
