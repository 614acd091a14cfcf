/*
 * Reports point 2 to the listener through onPointSelected, then marks point 2 on the bar; both
 * steps are skipped without a listener.
 */
package com.velbevik.show.view;

import android.view.View;

class KeyPointBarSelect2Listener implements View.OnClickListener {
   final KeyPointBar keyPointBar;

   KeyPointBarSelect2Listener(KeyPointBar bar) {
      this.keyPointBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.keyPointBar.listener != null) {
         this.keyPointBar.listener.onPointSelected(2);
         this.keyPointBar.setSelected(2);
      }

   }
}
