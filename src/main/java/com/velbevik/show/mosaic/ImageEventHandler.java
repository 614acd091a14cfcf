/*
 * Turns one-finger drags into per-event offset deltas, and two-finger pinches and twists into
 * scale and rotation on the Controller's ImageParams for the touched image. Both kinds of change
 * are reported through OnhandleBitmapChange. Translation is not applied here; it is only passed to
 * the listener as dx and dy. The listener must be set before touches arrive, because updates call
 * it directly.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class ImageEventHandler   implements View.OnTouchListener {
	

	  private Controller controller = null;

	  /**
	   * Index into the Controller's arrays, or -1 when the last down event hit no image.
	   */
	  private int selectedIndex = -1;
	  private boolean touchActive     = false;
	  private boolean scaling       = false;

	  private Point lastPoint = null;
	  
	  private double startDistance = 0;
	  /**
	   * Image diagonal, so each pixel of finger spread changes the scale by 1/diagonal.
	   */
	  private double diagonal = 0;
	  
	  private double lastAngle = 0;
	  private double currentAngle = 0;
	  private float startScale = 0f;

	  public interface OnhandleBitmapChange{
		  public void onImageUpdated(int index, int offsetX, int offsetY);
	  }
	  
	  private OnhandleBitmapChange listener;
	  public ImageEventHandler(Context context,  Controller controller) {
	    this.controller     = controller;
	  }
	  
	  public void setOnhandleBitmapChange(OnhandleBitmapChange listener){
		  this.listener = listener;
	  }

	  @Override
	  public boolean onTouch(View view, MotionEvent event) {
	    dispatchTouch(event);
	    // Returning true keeps the view sending this gesture's later events here.
	    return true;
	  }

	  private void dispatchTouch(MotionEvent event) {
	    // Events with three or more pointers are ignored.
	    if (event.getPointerCount() == 1) {
	      handleSingleTouch(event);
	    } else if (event.getPointerCount() == 2) {
	      handleMultiTouch(event);
	    }
	  }

	  private void handleMultiTouch(MotionEvent event) {
		  
		  int action = resolveAction(event);
		  double currentDistance = PointsCaculation.pointerDistance(event);
		  if (action == MotionEvent.ACTION_DOWN) {
	      // The hit test uses the second pointer's position.
	      selectedIndex = controller.indexAt(event.getX(1), event.getY(1));
	      if (selectedIndex != -1) {

	        touchActive    = false;
	        scaling       = true;
	        startDistance = currentDistance;
	        startScale = controller.getImageParams()[selectedIndex].scale;
	        diagonal      = PointsCaculation.distance(0, 0, controller.getImageParams()[selectedIndex].width, controller.getImageParams()[selectedIndex].height);
	        lastAngle     = PointsCaculation.pointerAngle(event);
	      } 
	    } else if (action == MotionEvent.ACTION_MOVE && scaling) {
	    	if( selectedIndex != -1){
	    		// For example, startScale 1 on a 300x400 image (diagonal 500) with the fingers
	    		// spread 100 px further apart gives 1.2. Results of 0 or below are dropped, so the
	    		// previous scale stays.
	    		float newScale =  (float) (startScale + (currentDistance - startDistance) / diagonal);
	    		if (newScale > 0f) {
	    			controller.getImageParams()[selectedIndex].scale = newScale;
	    		}
	    		currentAngle = PointsCaculation.pointerAngle(event);
	    		// Rotation accumulates the change in pointer angle since the previous move.
	    		controller.getImageParams()[selectedIndex].rotation += (float) (currentAngle - lastAngle);
    			lastAngle = currentAngle;
	    		listener.onImageUpdated(selectedIndex, 0, 0);
	    	}
	    } else if (action == MotionEvent.ACTION_UP) {
	      touchActive    = false;
	      scaling       = false;
	    }
	  }

	  private void handleSingleTouch(MotionEvent event) {
	    int action = event.getAction();

	    if (action == MotionEvent.ACTION_DOWN) {

	      // When nothing is hit, the moveSelected call below still reports index -1 with zero
	      // offsets.
	      selectedIndex = controller.indexAt(event.getX(), event.getY());
	      if(-1 == selectedIndex)
	    	  touchActive    = false;
	      else 
	    	  touchActive    = true;

	      lastPoint     = new Point((int)event.getX(), (int)event.getY());
	      
	      moveSelected(event);
	    } else if (action == MotionEvent.ACTION_MOVE && touchActive) {
	      moveSelected(event);
	    } else if (action == MotionEvent.ACTION_UP) {
	      touchActive    = false;
	    }
	  }

	  private void moveSelected(MotionEvent event) {
		  // The offsets are the distance moved since the previous event, truncated to int.
		  // Updating lastPoint afterwards keeps the deltas from adding up.
		  listener.onImageUpdated(selectedIndex, (int)(event.getX() - lastPoint.x), (int)(event.getY()- lastPoint.y));
		  lastPoint.x = (int)event.getX();
		  lastPoint.y = (int)event.getY();
	  }
	  
	  // Treats secondary pointer up/down as plain up/down.
	  private int resolveAction(MotionEvent event) {
	    int action;

	    if (event.getAction() == MotionEvent.ACTION_POINTER_UP ||
	        event.getAction() == (MotionEvent.ACTION_POINTER_UP + 256)) {
	      // Lifting either finger therefore ends the two-finger gesture and clears scaling.
	      action = MotionEvent.ACTION_UP;
	    } else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN ||
	        event.getAction() == (MotionEvent.ACTION_POINTER_DOWN + 256)) {
	      action = MotionEvent.ACTION_DOWN;
	    } else {
	      action = event.getAction();
	    }

	    return action;
	  }
}
