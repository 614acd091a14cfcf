package com.arcsoft.camera.modemgr;

import com.arcsoft.camera.ui.PreviewTopBar;

class PreviewScaleListener implements PreviewTopBar.OnScaleChangeListener {
    final CameraManager owner;

    PreviewScaleListener(CameraManager manager) {
        owner = manager;
    }

    @Override
    public void onScaleChanged(boolean isFullMode) {
        if (isFullMode) {
            owner.previewLayout.hideMasks();
        } else {
            // Masks half the height-width difference at top and bottom; for example, 1280x720
            // gives masks 280 high.
            owner.previewLayout.showMasks(owner.context, (owner.previewLayout.getHeight() - owner.previewLayout.getWidth()) / 2);
        }
        owner.invalidate();
    }
}
