/*
 * Root GL view of the landscape screen. It clears the buffer for its background, wraps child
 * drawing in a canvas save and restore, and hands its layout bounds to the activity's word view.
 */
package com.velbevik.show;

import com.velbevik.show.opengl.GLCanvas;
import com.velbevik.show.opengl.GLView;

class LandscapeGLView extends GLView{
	
	final LandscapeActivity activity;
	
	LandscapeGLView(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onDraw(GLCanvas canvas) {
		canvas.save(2);
		super.onDraw(canvas);
		canvas.restore();
	}
	
	@Override
	protected void renderBackground(GLCanvas view) {
		view.clearBuffer();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		activity.wordGLView.setBounds(left, top, right, bottom);
	}
	
}
