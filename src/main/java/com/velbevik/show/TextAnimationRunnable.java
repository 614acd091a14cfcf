/*
 * Ends text mode after a capture. It hides the GL root view, shows the bottom bar, plays the
 * workspace slide-down animation and shows the contrast button.
 */
package com.velbevik.show;

import android.view.View;

class TextAnimationRunnable implements Runnable{
	
	final TextBitmapRunnable parent;
	
	TextAnimationRunnable(TextBitmapRunnable textRunnable) {
		this.parent = textRunnable;
	}
	
	@Override
	public void run(){
		parent.listener.activity.glRootView.setVisibility(View.GONE);
        parent.listener.activity.bottomBar.show();
        parent.listener.activity.workspace.startAnimation(parent.listener.activity
                .workspaceSlideDown);
        parent.listener.activity.contrastButton.setVisibility(View.VISIBLE);
	}
	
}
