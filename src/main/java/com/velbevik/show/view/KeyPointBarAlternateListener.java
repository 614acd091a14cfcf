/*
 * Reports a click to the KeyPointBar listener as onOk; with no listener set the click is ignored.
 */
package com.velbevik.show.view;

import android.view.View;

class KeyPointBarAlternateListener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   KeyPointBarAlternateListener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onOk();
      }

   }
}
