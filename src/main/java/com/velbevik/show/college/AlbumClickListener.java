/*
 * Opens the photo album picker from the profile edit screen. A tap closes the head options panel,
 * warns if external storage is not mounted, then starts AlbumActivity for a result.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.utils.CommonUtils;

class AlbumClickListener implements View.OnClickListener {

    final CollegeEditActivity activity;
    
    AlbumClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadOptions();
        // The missing-storage warning is only a toast, and the album launch below still runs.
        if (!CommonUtils.isExternalStorageMounted()) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        
        // The extra marks this launch as coming from this screen, and request code 277 is the code
        // the activity's result callback receives for it.
        intent.putExtra("is_from_college", true);
        activity.startActivityForResult(intent, 277);
    }
    
}
