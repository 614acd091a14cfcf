package com.velbevik.show.mosaic;

import android.graphics.Matrix;

/**
 * Placement of one image handled by Controller: its size, scale, rotation (degrees) and offset,
 * and the matrix computed from them.
 */
class ImageParams {
	Matrix matrix = new Matrix();
	int width;
	int height;
	/**
	 * Starts at 1, so a new image is unscaled; the matrix starts as identity.
	 */
	float scale = 1f;
	float rotation;
	int offsetX;
	int offsetY;
}
