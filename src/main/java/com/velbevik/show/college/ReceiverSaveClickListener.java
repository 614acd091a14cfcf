/*
 * Saves the receiver form. It checks the phone and postcode lengths, copies each non-empty field
 * into userInfo and into a result intent, sets result code 520 and closes the activity.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class ReceiverSaveClickListener implements View.OnClickListener {

	final ReceiverEditActivity activity;
	
	ReceiverSaveClickListener(ReceiverEditActivity receiverEditActivity) {
		this.activity = receiverEditActivity;
	}
	
	@Override
	public void onClick(View v) {
		// With no userInfo, nothing is validated or returned and the activity just finishes.
		if (activity.userInfo != null) {
			final Intent intent = new Intent();
			// The phone may be empty or exactly 11 characters; 10 characters shows the
			// invalid-phone toast and keeps the form open.
			if (0 == activity.phoneEdit.getText().toString().length() || 11 == activity.phoneEdit.getText().toString().length()) {
				// The postcode may be empty or exactly 6 characters, so "1234" is rejected.
				if (0 == activity.postcodeEdit.getText().toString().length() || 6 == activity.postcodeEdit.getText().toString().length()) {
					// Empty fields are skipped, so userInfo keeps its earlier value and the intent
					// has no extra for that field.
					if (activity.streetEdit.getText().toString().isEmpty() == false) {
						activity.userInfo.setAddressStreet(activity.streetEdit.getText().toString());
						intent.putExtra("extra_receiver_street", activity.streetEdit.getText().toString());
					}
					if (activity.phoneEdit.getText().toString().isEmpty() == false) {
						activity.userInfo.setPhoneNum(activity.phoneEdit.getText().toString());
						intent.putExtra("extra_receiver_phone", activity.phoneEdit.getText().toString());
					}
					if (activity.receiverNameEdit.getText().toString().isEmpty() == false) {
						activity.userInfo.setName(activity.receiverNameEdit.getText().toString());
						intent.putExtra("extra_receiver_name", activity.receiverNameEdit.getText().toString());
					}
					if (activity.postcodeEdit.getText().toString().isEmpty() == false) {
						activity.userInfo.setAddressPostcode(activity.postcodeEdit.getText().toString());
						intent.putExtra("extra_receiver_postcode", activity.postcodeEdit.getText().toString());
					}
					// The city text only goes into the intent; the region names in userInfo are
					// set by RegionConfirmClickListener.
					if (activity.cityView.getText().toString().isEmpty() == false) {
						intent.putExtra("extra_receiver_city", activity.cityView.getText().toString());
					}
					activity.setResult(520, intent);
				} else {
					Toast.makeText(activity, R.string.invalid_postcode, Toast.LENGTH_SHORT).show();
					// Returning here skips finish, so the form stays open for correction.
					return;
				}
			} else {
				Toast.makeText(activity, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		activity.finish();
	}

}
