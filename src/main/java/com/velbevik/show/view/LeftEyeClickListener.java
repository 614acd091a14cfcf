package com.velbevik.show.view;

import android.view.View;

/**
 * Selects key point 1 (the left eye), but only when a listener is set.
 */
class LeftEyeClickListener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   LeftEyeClickListener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         // The listener is told before the bar highlights point 1. With no listener, the click
         // does nothing at all.
         this.keyPointBar.listener.onPointSelected(1);
         this.keyPointBar.setSelected(1);
      }

   }
}
