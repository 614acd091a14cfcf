/*
 * On dialog cancel, sets result code 3 and then finishes, unlike CameraFixCancelListener, which
 * finishes without a result.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CameraFixCancelResultListener implements DialogInterface.OnCancelListener {

    final CameraFixActivity activity;

    CameraFixCancelResultListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(3);
        activity.finish();
    }
}
