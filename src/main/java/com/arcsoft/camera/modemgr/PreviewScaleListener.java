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
            // Shifts the preview by half the height-width difference; for example, 1280x720 gives
            // an offset of 280.
            owner.previewLayout.showMasks(owner.context, (owner.previewLayout.getHeight() - owner.previewLayout.getWidth()) / 2);
        }
        owner.invalidate();
    }
}
