package com.velbevik.show.view;

import android.view.View;

/**
 * Selects key point 0 (the face), but only when a listener is set.
 */
class FaceClickListener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   FaceClickListener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      // With no listener the click is ignored, and the selection does not change either.
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onPointSelected(0);
         this.keyPointBar.setSelected(0);
      }

   }
}
