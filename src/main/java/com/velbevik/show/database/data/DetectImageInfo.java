/*
 * Pairs an image's local path with its detected points. The accessors store and return the same
 * int array reference without copying it.
 */
package com.velbevik.show.database.data;

public class DetectImageInfo {

	private String localPath;
	private int[] detectPoints;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int[] getDetectPoints() {
		return detectPoints;
	}

	public void setDetectPoints(int[] detectPoints) {
		this.detectPoints = detectPoints;
	}
}
