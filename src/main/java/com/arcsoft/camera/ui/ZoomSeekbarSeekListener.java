/*
 * Connects the inner SeekBar to ZoomSeekbar. Progress changes become zoom writes to configMgr. The
 * start of a drag notifies cmdListener and shows the bar, and the end of a drag notifies it again
 * and schedules the delayed hide.
 */
package com.arcsoft.camera.ui;

import android.util.Log;
import android.widget.SeekBar;

import com.arcsoft.camera.systemmgr.LogUtils;

class ZoomSeekbarSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ZoomSeekbar seekbar;

	ZoomSeekbarSeekListener(ZoomSeekbar seekbar) {
		this.seekbar = seekbar;
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		LogUtils.log(Log.INFO, "SettingSeekbar fromUser=" + fromUser);
		// Runs for user drags and for programmatic setProgress alike; the currentZoom check skips
		// the write while the thumb stays within one zoom band.
		int zoom = this.seekbar.progressToZoom(progress);
		if (zoom != this.seekbar.currentZoom){
			this.seekbar.currentZoom = zoom;
			this.seekbar.configMgr.setConfigValue(this.seekbar.zoomId, zoom);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		LogUtils.log(Log.DEBUG, "SettingSeekbar onStartTrackingTouch ...");
		if (this.seekbar.cmdListener != null){
			// 117571665 and 117571666 equal UIGlobalDef.MSG_07020051 and MSG_07020052, sent at the
			// start and at the end of a drag.
			this.seekbar.cmdListener.onCommand(117571665, null);
		}
		this.seekbar.showZoomBar();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		LogUtils.log(Log.DEBUG, "SettingSeekbar onStopTrackingTouch ...");
		if (this.seekbar.cmdListener != null){
			this.seekbar.cmdListener.onCommand(117571666, null);
		}
		this.seekbar.hideZoomBar(ZoomSeekbar.HIDE_TIME.HIDE_DELAY);
	}

}
