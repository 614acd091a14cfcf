/*
 * Parallel arrays of face rectangles and features with a mode, and a helper that keeps only the
 * entries whose feature is set.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

public class MFaceRecognition {
	
	public Rect[]	rects		= null;
	public Object[]	features	= null;
	public int         mode      = MODE_REGISTER;
	
	public static final int MODE_REGISTER  = 1;
	public static final int MODE_RECOGNIZE = 2;
	public static final int MODE_TRACK     = 3;
	
	public int getValidFeatureCount() {
		int nRet = 0;
		if (features != null) {
			for (int i = 0; i < features.length; i++) {
				if (features[i] != null) nRet ++;
			}
		}
		return nRet;
	}
	
	/**
	 * Returns null when no feature is set. Otherwise it keeps matching indexes in order, sharing
	 * the same Rect objects: features [a, null, b] keeps rects[0] and rects[2]. rects must be at
	 * least as long as features.
	 */
	public MFaceRecognition getValidSubset() {
		MFaceRecognition nRet = null;
		int cnt = getValidFeatureCount();
		if (cnt != 0) {
			nRet = new MFaceRecognition();
			nRet.mode = mode;
			nRet.rects = new Rect[cnt];
			nRet.features = new Object[cnt];
			for (int i = 0, j = 0; i < features.length; i++) {
				if (features[i] != null) {
					nRet.rects[j] = rects[i];
					nRet.features[j] = features[i];
					j++;
				}
			}
		}
		return nRet;
	}
}
