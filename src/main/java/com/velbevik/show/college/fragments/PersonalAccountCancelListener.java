/*
 * The account panel's cancel button hides the background view and the account bar of the owning
 * CollegePersonalFragment, with no other effect.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class PersonalAccountCancelListener implements View.OnClickListener {
	

	final CollegePersonalFragment owner;
	
	PersonalAccountCancelListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
        owner.accountLayoutBg.setVisibility(View.GONE);
        owner.accountBar.hide();						
}
}
