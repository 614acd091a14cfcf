/*
 * Receives processed bitmaps from the engine and posts each one to the UI thread through
 * MakeupBitmapUpdater, since views may only be changed there.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class MakeupProcessListener implements Engine.OnProcessListener {

	final MakeupActivity activity;
	
	MakeupProcessListener(MakeupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProcessed(Bitmap bitmap) {
		activity.runOnUiThread(new MakeupBitmapUpdater(this, bitmap));
	}

}
