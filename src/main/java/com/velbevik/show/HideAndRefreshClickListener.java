/*
 * Hides the fragment's overlay layer and, when the template adapter exists, refreshes the list so
 * it redraws with its current state.
 */
package com.velbevik.show;

import android.view.View;

class HideAndRefreshClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	
	HideAndRefreshClickListener(HairTemplateNewFragment container) {
		fragment = container;
	}
	
	@Override
	public void onClick(View view){
		fragment.overlayLayout.setVisibility(View.GONE);
		if(fragment.templateAdapter != null){
			fragment.templateAdapter.notifyDataSetChanged();
		}
	}
	
}
