/*
 * Merges the word view's text bitmap into the edited picture, then schedules the exit animation
 * 100 ms later.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class TextBitmapRunnable implements Runnable{
	
	final LandscapeTextEditListener listener;
	
	TextBitmapRunnable(LandscapeTextEditListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
        Bitmap textBitmap = listener.activity.wordGLView.getBitmap();
        if (textBitmap != null) {
            Bitmap blend = listener.activity.blendBitmaps(listener.activity.editedBitmap,
                    textBitmap, null, null);
            if (blend != null) {
                listener.activity.editedBitmap = blend;
                listener.activity.faceView.setFaceBitmap(listener.activity.editedBitmap);
            }
            // The text bitmap is recycled whether or not a blend was produced. The exit animation
            // is scheduled even when no text bitmap was returned.
            textBitmap.recycle();
        }
        listener.activity.handler.postDelayed(new TextAnimationRunnable(this), 100);
    }
	
}
