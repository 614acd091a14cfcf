/*
 * Asks the fragment to load the template list again when the reload control is clicked.
 */
package com.velbevik.show;

import android.view.View;

class ReloadTemplatesClickListener implements View.OnClickListener{
	
	final HairTemplateNewFragment fragment;
	
	ReloadTemplatesClickListener(HairTemplateNewFragment container) {
		fragment = container;
	}
	
	@Override
	public void onClick(View view){
		fragment.reloadTemplates();
	}
	
}
