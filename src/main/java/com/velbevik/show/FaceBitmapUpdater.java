/*
 * Runs on the UI thread once LandscapeActivity's image has loaded. It first dismisses and clears
 * any loading dialog. A loaded bitmap becomes originalBitmap, is shown in faceView, and is copied
 * as editedBitmap; a null bitmap shows a failure toast and finishes the activity.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class FaceBitmapUpdater implements Runnable {

    final LandscapeImageListener parent;
    private final Bitmap bitmap;

    FaceBitmapUpdater(LandscapeImageListener landscapeimagelistener, Bitmap bitmap1) {
        parent = landscapeimagelistener;
        bitmap = bitmap1;
    }
    @Override
    public void run() {
        if (parent.activity.loadingDialog != null) {
            // A failed dismiss is only printed, so the dialog reference is still cleared below.
            try {
                parent.activity.loadingDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            parent.activity.loadingDialog = null;
        }
        if (bitmap != null) {
            parent.activity.originalBitmap = bitmap;
            parent.activity.faceView.setVisibility(View.VISIBLE);
            parent.activity.faceView.setFaceBitmap(bitmap);
            // Edits go to this mutable ARGB_8888 copy, which leaves originalBitmap as it was
            // loaded.
            parent.activity.editedBitmap = parent.activity.originalBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            return;
        } else {
            CommonUtils.showToast(parent.activity, parent.activity.getString(R.string.face_detect_open_failed));
            parent.activity.finish();
            return;
        }
    }
}
