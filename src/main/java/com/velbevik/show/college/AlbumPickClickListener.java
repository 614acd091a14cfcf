/*
 * Opens the album picker from the avatar options panel. It closes the panel, warns when external
 * storage is not mounted, and starts AlbumActivity for a result with request code 277 and the
 * is_from_college flag set.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.utils.CommonUtils;

class AlbumPickClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    AlbumPickClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShadow();
        boolean isExternalMounted = CommonUtils.isExternalStorageMounted();
        // The missing-storage toast is only a warning; the picker is still started.
        if (!isExternalMounted) {
            CommonUtils.showToast(activity,
                    activity.getString(R.string.err_no_sdcard));
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("is_from_college", true);
        activity.startActivityForResult(intent,
                277);
    }
}
