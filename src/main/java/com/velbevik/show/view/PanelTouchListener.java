/*
 * Touch handler for a SideSliding panel. While the panel is idle, a down event (action 0) can
 * bring it to the front. An up event (action 1) that the gesture detector does not consume starts
 * the animation: it stamps the times and queues message 2000 for 16 ms ahead.
 */
package com.velbevik.show.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
   final SideSliding panel;

   PanelTouchListener(SideSliding panel) {
      this.panel = panel;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean consumed = true;
      if(!this.panel.animating) {
         int action = event.getAction();
         if(action == 0 && this.panel.bringToFrontOnTouch) {
            this.panel.bringToFront();
         }

         if(!this.panel.gestureDetector.onTouchEvent(event) && action == 1) {
            long now = SystemClock.uptimeMillis();
            this.panel.animationStartTime = now;
            this.panel.nextAnimationTime = now + 16L;
            this.panel.animating = true;
            // Both message kinds are removed first so only the newly queued frame drives the
            // animation.
            this.panel.handler.removeMessages(1000);
            this.panel.handler.removeMessages(2000);
            this.panel.handler.sendMessageAtTime(this.panel.handler.obtainMessage(2000), this.panel.nextAnimationTime);
         }

         // While idle the event is not consumed, so other touch handling still sees it; during
         // animation every event is swallowed.
         consumed = false;
      }

      return consumed;
   }
}
