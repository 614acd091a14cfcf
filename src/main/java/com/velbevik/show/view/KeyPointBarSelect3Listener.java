/*
 * Reports point 3 to the listener through onPointSelected, then marks point 3 on the bar; both
 * steps are skipped without a listener.
 */
package com.velbevik.show.view;

import android.view.View;

class KeyPointBarSelect3Listener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   KeyPointBarSelect3Listener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onPointSelected(3);
         this.keyPointBar.setSelected(3);
      }

   }
}
