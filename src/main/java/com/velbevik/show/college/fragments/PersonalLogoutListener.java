/*
 * Logout button click for CollegePersonalFragment that clears the stored user info held by the
 * UserConfig singleton.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

import com.velbevik.show.UserConfig;

class PersonalLogoutListener implements View.OnClickListener {
	
	final CollegePersonalFragment owner;
	
	PersonalLogoutListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		UserConfig.getInstance().clearUserInfo();
	}
}
