/*
 * Reports a tap on a row's feedback control to the adapter's change listener with that row's
 * position, then records an analytics event.
 */
package com.velbevik.show.college;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class FreeProductFeedbackClickListener implements View.OnClickListener {
	
	final CollegeProbationAdapter adapter;
	
	private final int position;

	FreeProductFeedbackClickListener(CollegeProbationAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The change listener is called without a check, so it must be set before any tap.
		adapter.changeListener.onItemChanged(position);
		//友盟添加统计
		MobclickAgent.onEvent(adapter.context, "school_freeproduct_feedback");
	}

}
