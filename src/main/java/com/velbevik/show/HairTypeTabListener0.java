/*
 * Switches the template list to tab 0 when that tab is clicked. The fragment's currentTab is set
 * and its data reloaded for tab 0. The three tabs' selected state, bold text and indicator icons
 * are then updated so that only tab 0 looks active.
 */
package com.velbevik.show;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HairTypeTabListener0 implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	private final TextView tabView0;
	private final TextView tabView1;
	private final TextView tabView2;
	private final TextPaint tabPaint0;
	private final TextPaint tabPaint1;
	private final TextPaint tabPaint2;
	private final ImageView tabIcon0;
	private final ImageView tabIcon1;
	private final ImageView tabIcon2;
	
	/**
	 * Each paint and icon argument is paired by index with a tab view, so callers must pass them
	 * in the same tab order.
	 */
	HairTypeTabListener0(HairTemplateNewFragment container,
			final TextView tab0, final TextView tab1,
			final TextView tab2, final TextPaint paint0,
			final TextPaint paint1, final TextPaint paint2,
			ImageView icon0, ImageView icon1, ImageView icon2) {
		this.fragment = container;
		this.tabView0 = tab0;
		this.tabView1 = tab1;
		this.tabView2 = tab2;
		this.tabPaint0 = paint0;
		this.tabPaint1 = paint1;
		this.tabPaint2 = paint2;
		this.tabIcon0 = icon0;
		this.tabIcon1 = icon1;
		this.tabIcon2 = icon2;
	}
	
	@Override
	public void onClick(View view){
		// Tapping the tab that is already active skips both the data reload and the restyling.
		if(fragment.currentTab != 0){
			fragment.currentTab = 0;
			fragment.setTemplatesData(fragment.currentTab);
			tabView0.setSelected(true);
        	tabView1.setSelected(false);
        	tabView2.setSelected(false);
        	tabPaint0.setFakeBoldText(true);
        	tabPaint1.setFakeBoldText(false);
        	tabPaint2.setFakeBoldText(false);
        	tabIcon0.setVisibility(View.VISIBLE);
        	tabIcon1.setVisibility(View.GONE);
        	tabIcon2.setVisibility(View.GONE);
		}
	}
	
}
