/*
 * Holds the ImageParams and a stacking order for count images. computeMatrix builds each image's
 * matrix from its scale, rotation and offsets and stores it. indexAt hit-tests view points against
 * those stored matrices, and bringToFront reorders the layers. An order value of 0 is the front
 * layer.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.graphics.Matrix;

public class Controller {

	private int count = 0;
	private int[] order;
	private ImageParams[] params = null;

	public Controller(Context applicationContext, int num) {
		count = num;

		params = new ImageParams[count];
		for (int i = 0; i < count; i++) {
			params[i] = new ImageParams();
		}

		params[0].matrix.postTranslate(0, 0);
		params[1].matrix.postTranslate(0, 0);

		order = new int[count];
		for (int i = 0; i < count; i++)
			order[i] = i;
	}

	public ImageParams[] getImageParams() {
		return params;
	}

	/**
	 * Walks layer values from 0 upward and looks up the image holding each one, so the front-most
	 * image containing the point wins. Local 0 is excluded, so points on the left or top edge
	 * miss. Returns -1 when no image is hit.
	 */
	public int indexAt(Float x, Float y) {

		for (int i = 0; i < count; i++) {
			for (int j = 0; j < count; j++) {
				if (order[j] == i) {
					float[] mxy = mapToLocal(x, y, params[j]);
					float mx = mxy[0];
					float my = mxy[1];
					if (mx > 0 && mx <= params[j].width && my > 0
							&& my <= params[j].height) {

						return j;
					}
				}
			}
		}
		return -1;
	}

	// Maps a view point into the image's own coordinates via the inverse matrix.
	private float[] mapToLocal(Float x, Float y, ImageParams imgParam) {

		Matrix mm = new Matrix();
		imgParam.matrix.invert(mm);
		float[] v = new float[9];

		// Only the two affine rows are applied and the perspective row is ignored. This matches
		// matrices built by computeMatrix.
		mm.getValues(v);
		return new float[] { x * v[0] + y * v[1] + v[2],
				x * v[3] + y * v[4] + v[5] };
	}

	/**
	 * Rotates about the image centre, scales about the origin, then shifts so the scaled image
	 * stays centred in its original box plus the offset. For example, width 100, scale 0.5 and
	 * offsetX 10 give padding_x = 25 + 10 = 35.
	 */
	public Matrix computeMatrix(int index) {
		Matrix ret = new Matrix();

		int padding_x = (int) (params[index].width * (1 - params[index].scale) / 2.0f)
				+ params[index].offsetX;
		int padding_y = (int) (params[index].height * (1 - params[index].scale) / 2.0f)
				+ params[index].offsetY;

		ret.postTranslate(-params[index].width / 2, -params[index].height / 2);
		ret.postRotate(params[index].rotation);
		ret.postTranslate(params[index].width / 2, params[index].height / 2);
		ret.postScale(params[index].scale, params[index].scale);
		ret.postTranslate(padding_x, padding_y);

		params[index].matrix.set(ret);
		return ret;
	}

	/**
	 * Every layer in front of the selected one moves back by one, then the selected image takes
	 * layer 0. For example, order {2,0,1} with index 0 becomes {2,1,2} and then {0,1,2}.
	 */
	public void bringToFront(int index) {
		int selected = order[index];
		for (int j = 0; j < count; j++) {

			if (selected > order[j])
				order[j]++;
		}

		order[index] = 0;
	}

}
