/*
 * UI-thread step that applies a finished render: hides the progress layout, shows the bitmap in
 * the face view, stores it as the processed bitmap and clears the rendering flag.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

class MakeupBitmapUpdater implements Runnable{
	
	private final MakeupProcessListener listener;
	private final Bitmap bitmap;
	
	MakeupBitmapUpdater(MakeupProcessListener listener, Bitmap bitmap){
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		listener.activity.progressLayout.setVisibility(View.GONE);
		listener.activity.faceView.setFaceBitmap(bitmap);
		listener.activity.processedBitmap = bitmap;
		listener.activity.isRendering = false;
	}
	
}
