/*
 * Touch handler for a SideSliding view. While the view is not animating, a down event (action 0)
 * may bring it to the front and every event goes to its gesture detector. An up event (action 1)
 * the detector leaves unconsumed starts the animation by recording the start time and queuing
 * message 2000 for 5 ms later.
 */
package com.velbevik.show.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class SideSlidingTouchListener implements View.OnTouchListener {
   final SideSliding sideSliding;

   SideSlidingTouchListener(SideSliding sliding) {
      this.sideSliding = sliding;
   }

   @Override
   public boolean onTouch(final View view, final MotionEvent event) {
      boolean consumed = true;
      if(!this.sideSliding.animating) {
         int action = event.getAction();
         if(action == 0 && this.sideSliding.bringToFrontOnTouch) {
            this.sideSliding.bringToFront();
         }

         if(!this.sideSliding.gestureDetector.onTouchEvent(event) && action == 1) {
            long now = SystemClock.uptimeMillis();
            this.sideSliding.animationStartTime = now;
            this.sideSliding.nextAnimationTime = now + 5L;
            this.sideSliding.animating = true;
            // Pending messages of both kinds are dropped so a single queued frame drives the new
            // animation.
            this.sideSliding.handler.removeMessages(1000);
            this.sideSliding.handler.removeMessages(2000);
            this.sideSliding.handler.sendMessageAtTime(this.sideSliding.handler.obtainMessage(2000), this.sideSliding.nextAnimationTime);
         }

         // Returning false while idle lets the view's normal touch handling run as well; during
         // animation the event is consumed and ignored.
         consumed = false;
      }

      return consumed;
   }

}
