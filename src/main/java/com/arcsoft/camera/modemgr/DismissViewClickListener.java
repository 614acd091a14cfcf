/*
 * Close handler that removes the overlay view captured at construction from the camera manager;
 * the clicked view passed to onClick is not used.
 */
package com.arcsoft.camera.modemgr;

import android.view.View;

class DismissViewClickListener implements View.OnClickListener {
    final CameraMessageHandler owner;
    private final View view;

    DismissViewClickListener(CameraMessageHandler messageHandler, View view) {
        owner = messageHandler;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        owner.owner.removeView(this.view);
    }
}
