/*
 * Passes a tap on a product row to the adapter's item listener with the position fixed at
 * construction, then records an analytics event.
 */
package com.velbevik.show.college;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class FreeProductClickListener implements View.OnClickListener {
	
	final CollegeProbationAdapter adapter;
	
	private final int position;

	FreeProductClickListener(CollegeProbationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap is ignored and no event is recorded either.
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemClick(position);
			//友盟添加统计
			MobclickAgent.onEvent(adapter.context, "school_freeproduct");
		}
	}

}
