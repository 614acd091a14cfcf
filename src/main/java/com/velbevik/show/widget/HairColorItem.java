/*
 * A colour swatch view that holds a colour value as plain long state, alongside icon and tip image
 * views found by id on first use.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

public class HairColorItem extends RelativeLayout {
	
	/**
	 * Only stored and read back: setColor does not change what is drawn, and HairColorBar compares
	 * this value for equality to pick the selected swatch.
	 */
	private long color;
	private ImageView icon = null;
	private ImageView tip = null;
	
	public HairColorItem(Context context) {
		this(context, null);
	}

	public HairColorItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HairColorItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setIcon(int resId) {
		if (icon == null) {
			icon = (ImageView) findViewById(R.id.item_icon);
		}
		if (icon != null) {
			icon.setImageResource(resId);
		}
	}
	
	public void setTip(int resId) {
		if (tip == null) {
			tip = (ImageView) findViewById(R.id.item_tip);
		}
		if (tip != null) {
			tip.setImageResource(resId);
		}
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden tip takes no layout space.
	 */
	public void setTipVisible(boolean visible) {
		if (tip == null) {
			tip = (ImageView) findViewById(R.id.item_tip);
		}
		if (tip != null) {
			tip.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	public long getColor() {
		return color;
	}
	
	public void setColor(long color) {
		this.color = color;
	}
}
