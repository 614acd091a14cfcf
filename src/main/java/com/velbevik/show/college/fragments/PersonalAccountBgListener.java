/*
 * Tapping the account panel's background view hides that view and the account bar of the owning
 * CollegePersonalFragment.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class PersonalAccountBgListener implements View.OnClickListener {
	

	final CollegePersonalFragment owner;
	
	PersonalAccountBgListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.accountLayoutBg.setVisibility(View.GONE);
		owner.accountBar.hide();						
	}
}
