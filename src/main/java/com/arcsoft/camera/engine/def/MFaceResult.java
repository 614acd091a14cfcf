/*
 * Holds one detection pass; FacialAdaptor reads face[0] to face[facenumber - 1] as the detected
 * faces.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

public class MFaceResult {

	public int           facenumber    = 0;
	public int           featurenumber = 0;
	public Rect[]        face          = null;
	public Rect[]        feature       = null;
	public int[]         orientation   = null;
	public int[]         featureType   = null;
	public int[]		 frResult	   = null;
	public int[]		 groupFaceCount = null;   // 合影个数
}
