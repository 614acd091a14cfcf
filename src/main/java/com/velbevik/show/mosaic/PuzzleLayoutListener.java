package com.velbevik.show.mosaic;

import com.velbevik.show.view.ImageViewTouch;
import com.velbevik.show.view.PuzzleLayout;
import com.velbevik.show.view.PuzzleView;

/**
 * Records the new canvas size and passes it to every puzzle view.
 */
class PuzzleLayoutListener implements PuzzleLayout.OnLayoutListener {

	final PuzzleActivity activity;

	PuzzleLayoutListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChanged(int width, int height) {
		activity.canvasWidth = width;
		activity.canvasHeight = height;
		// Lets PuzzleHandler's message 1 stop waiting and lay out the puzzle.
		activity.loadingFlag = true;
		if(activity.touchViews != null){
			for(int i = 0; i < activity.touchViews.size(); i++){
				// A null or locked view is skipped; later views still get the new size.
				if(activity.touchViews.get(i) == null || ((ImageViewTouch)activity.touchViews.get(i)).isLocked()){
					continue;
				}
				// Polygon and rounded slots are SimplePuzzleViews, which draw no canvas-wide mask.
				if(activity.touchViews.get(i) instanceof PuzzleView){
					((PuzzleView)activity.touchViews.get(i)).setCanvasSize(width,height);
				}
			}
			activity.puzzleLayout.invalidate();
		}
	}
}
