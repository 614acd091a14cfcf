/*
 * Cycles the PreviewTopBar flash button through three states on each tap. A press shows the
 * pressed icon for the current state, and a release advances the state and writes the new flash
 * mode to configMgr.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class PreviewTopBarFlashTouchListener implements View.OnTouchListener {

	final PreviewTopBar bar;

	PreviewTopBarFlashTouchListener(PreviewTopBar bar) {
		this.bar = bar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		if (m.getAction() == MotionEvent.ACTION_DOWN) {
			// The camera-switch button stays disabled from the press until the release re-enables
			// it.
			bar.switchCameraButton.setEnabled(false);
			switch (bar.panelState) {
			case 0:
				bar.flashButton.setImageResource(R.drawable.camera_btn_flash_open_push);
				break;
			case 1:
				bar.flashButton.setImageResource(R.drawable.camera_btn_flash_auto_push);
				break;
			case 2:
				bar.flashButton.setImageResource(R.drawable.camera_btn_flash_close_push);
				break;
			}
		} else if (MotionEvent.ACTION_UP == m.getAction()) {
			// panelState goes 0 to 1 to 2 and back to 0; the written value is 2 for state 0, 0 for
			// state 1 and 1 for state 2.
			bar.panelState = (bar.panelState + 1) % 3;
			int newFlashMode = 0;
			switch (bar.panelState) {
			case 0:
				bar.flashButton.setImageResource(R.drawable.camera_icon_flash_open);
				newFlashMode = 2;
				break;
			case 1:
				bar.flashButton.setImageResource(R.drawable.camera_icon_flash_auto);
				break;
			case 2:
				bar.flashButton.setImageResource(R.drawable.camera_icon_flash_close);
				newFlashMode = 1;
				break;
			}
			bar.configMgr.setConfigValue(16781321, Integer.valueOf(newFlashMode));
			bar.switchCameraButton.setEnabled(true);
		}
		return true;
	}

}
