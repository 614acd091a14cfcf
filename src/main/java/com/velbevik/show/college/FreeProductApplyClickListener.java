/*
 * Passes a tap on a row's apply control to the adapter's item listener with that row's position,
 * then records an analytics event.
 */
package com.velbevik.show.college;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class FreeProductApplyClickListener implements View.OnClickListener {
	
	final CollegeProbationAdapter adapter;
	
	private final int position;

	FreeProductApplyClickListener(CollegeProbationAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// With no item listener set, the tap does nothing and no event is recorded.
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemClick(position);
			//友盟添加统计
			MobclickAgent.onEvent(adapter.context, "school_freeproduct_apply");
		}
	}

}
