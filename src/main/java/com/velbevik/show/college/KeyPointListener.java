/*
 * Connects the key point bar to the activity: choosing a point calls selectFacePoint with its
 * index, cancel calls revertEdit and OK calls applyEdit.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.KeyPointBar;

class KeyPointListener implements KeyPointBar.OnKeyPointBarListener {
    final CollegeTryActivity activity;

    KeyPointListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointSelected(int index) {
        this.activity.selectFacePoint(index);
    }

    @Override
    public void onCancel() {
        this.activity.revertEdit();
    }

    @Override
    public void onOk() {
        this.activity.applyEdit();
    }
}
