/*
 * Login button click calls startLogin on the owning CollegePersonalFragment, which opens login
 * with request code 2309.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class PersonalLoginListener implements View.OnClickListener {
	

	final CollegePersonalFragment owner;
	
	PersonalLoginListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.startLogin();
	}
}
