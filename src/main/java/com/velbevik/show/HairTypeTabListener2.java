/*
 * Switches the template list to tab 2 when that tab is clicked. The fragment's currentTab is set
 * and its data reloaded for tab 2. All three tabs are then restyled so that only the third is
 * selected, bold and shows its icon.
 */
package com.velbevik.show;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HairTypeTabListener2 implements View.OnClickListener{
	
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
	 * The index of each paint and icon matches the index of the tab view it styles, so the
	 * constructor arguments must stay in tab order.
	 */
	HairTypeTabListener2(HairTemplateNewFragment container,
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
		// A repeat tap on tab 2 leaves the fragment data and tab styling untouched.
		if(fragment.currentTab != 2){
			fragment.currentTab = 2;
			fragment.setTemplatesData(fragment.currentTab);
			tabView0.setSelected(false);
        	tabView1.setSelected(false);
        	tabView2.setSelected(true);
        	tabPaint0.setFakeBoldText(false);
        	tabPaint1.setFakeBoldText(false);
        	tabPaint2.setFakeBoldText(true);
        	tabIcon0.setVisibility(View.GONE);
        	tabIcon1.setVisibility(View.GONE);
        	tabIcon2.setVisibility(View.VISIBLE);
		}
	}
	
}
