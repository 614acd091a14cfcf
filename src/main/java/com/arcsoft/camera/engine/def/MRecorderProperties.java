package com.arcsoft.camera.engine.def;

import android.view.Surface;

/**
 * Settings handed to a recorder before it starts.
 */
public class MRecorderProperties {
	/**
	 * This stays null until set; the other fields start at zero or false.
	 */
	public Surface previewSurface = null;
	public int quality;
	public int frameRate;
	public int timeLapseInterval;
	public int maxDuration;
	public int orientationHint;
	public long maxFileSize;
	public boolean supportAudio;
}
