/*
 * Reports a click to the KeyPointBar listener as onCancel; with no listener set the click is
 * ignored.
 */
package com.velbevik.show.view;

import android.view.View;

class KeyPointBarResetListener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   KeyPointBarResetListener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onCancel();
      }

   }
}
