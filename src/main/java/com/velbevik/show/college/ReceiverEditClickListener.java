/*
 * Opens ReceiverEditActivity to edit the delivery address, filling it with a title and the
 * activity's current receiver name, city, phone, postcode and street.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;

class ReceiverEditClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    
    ReceiverEditClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ReceiverEditActivity.class);
        intent.putExtra("extra_edit_title_name",
                activity.getString(R.string.personal_edit));
        intent.putExtra("extra_receiver_name", activity.receiverName);
        intent.putExtra("extra_receiver_city", activity.receiverCity);
        intent.putExtra("extra_receiver_phone", activity.receiverPhone);
        intent.putExtra("extra_receiver_postcode", activity.receiverPostcode);
        intent.putExtra("extra_receiver_street", activity.receiverStreet);
        // Edited values return to the activity's result handling under request code 2340; this
        // listener never reads them back.
        activity.startActivityForResult(intent, 2340);
    }
    
}
