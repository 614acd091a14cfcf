/*
 * Reports point 4 to the listener through onPointSelected, then marks point 4 on the bar; both
 * steps are skipped without a listener.
 */
package com.velbevik.show.view;

import android.view.View;

class KeyPointBarSelect4Listener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   KeyPointBarSelect4Listener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onPointSelected(4);
         this.keyPointBar.setSelected(4);
      }

   }
}
