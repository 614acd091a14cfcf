/*
 * Close handler that removes the overlay captured at construction, not the clicked button, and
 * then stops the manager's switch animation.
 */
package com.arcsoft.camera.modemgr;

import android.view.View;

class DismissAndRefreshClickListener implements View.OnClickListener {
    final CameraMessageHandler owner;
    private final View view;

    DismissAndRefreshClickListener(CameraMessageHandler messageHandler, View view) {
        owner = messageHandler;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        owner.owner.removeView(this.view);
        owner.owner.stopSwitchAnimation();
    }
}
