/*
 * Switches the template list to tab 1 when that tab is clicked. The fragment's currentTab is set
 * and its data reloaded for tab 1. Selection, fake-bold paint and indicator icons are then set so
 * that only the second tab appears active.
 */
package com.velbevik.show;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HairTypeTabListener1 implements View.OnClickListener{
	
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
	 * The paints and icons must follow the same tab order as the text views, because each index
	 * styles the tab with the same index.
	 */
	HairTypeTabListener1(HairTemplateNewFragment container,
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
		// If tab 1 is already current, nothing is reloaded or restyled.
		if(fragment.currentTab != 1){
			fragment.currentTab = 1;
			fragment.setTemplatesData(fragment.currentTab);
			tabView0.setSelected(false);
        	tabView1.setSelected(true);
        	tabView2.setSelected(false);
        	tabPaint0.setFakeBoldText(false);
        	tabPaint1.setFakeBoldText(true);
        	tabPaint2.setFakeBoldText(false);
        	tabIcon0.setVisibility(View.GONE);
        	tabIcon1.setVisibility(View.VISIBLE);
        	tabIcon2.setVisibility(View.GONE);
		}
	}
	
}
