/*
 * Rotates the photo at pendingPhotoIndex by 90 degrees on click. A filtered copy is made through a
 * rotation matrix, and it replaces both the photoBitmaps entry and the matching cell's image.
 * Nothing happens when no cell is pending (index -1) or when that slot has no bitmap.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.velbevik.show.view.ImageViewTouch;

/**旋转照片*/
class RotateImageClickListener implements View.OnClickListener {
    final PuzzleActivity activity;

    RotateImageClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ((activity.pendingPhotoIndex >= 0) && (activity.pendingPhotoIndex < activity.photoCount)) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90.0F);
            Bitmap bitmap = activity.photoBitmaps[activity.pendingPhotoIndex];
            if (bitmap != null) {
                // Width and height trade places, so a 300x200 bitmap becomes 200x300.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                activity.photoBitmaps[activity.pendingPhotoIndex] = bitmap2;
                ((ImageViewTouch) activity.touchViews.get(activity.pendingPhotoIndex)).setImageBitmap(activity.photoBitmaps[activity.pendingPhotoIndex]);
            }
        }
    }
};
