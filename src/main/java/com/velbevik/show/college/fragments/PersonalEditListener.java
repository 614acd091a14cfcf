/*
 * Edit button on the account panel: closes the panel, then opens CollegeEditActivity through the
 * fragment with request code 2324, which onActivityResult handles like a login.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.college.CollegeEditActivity;

class PersonalEditListener implements View.OnClickListener {
	

	final CollegePersonalFragment owner;
	
	PersonalEditListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.accountLayoutBg.setVisibility(View.GONE);
		owner.accountBar.hide();
		
		Intent intent = new Intent(owner.getActivity(),
				CollegeEditActivity.class);
			owner.startActivityForResult(intent,
					2324);
	}
}
