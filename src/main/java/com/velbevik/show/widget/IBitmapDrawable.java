/*
 * Contract for objects that can hand back a Bitmap.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap();
}
