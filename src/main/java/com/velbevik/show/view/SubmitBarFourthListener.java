/*
 * Reports a click to the submit bar's listener as onRedoClicked; with no listener set nothing
 * happens.
 */
package com.velbevik.show.view;

import android.view.View;

class SubmitBarFourthListener implements View.OnClickListener {
   final SubmitBar submitBar;

   SubmitBarFourthListener(SubmitBar bar) {
      this.submitBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.submitBar.listener != null) {
         this.submitBar.listener.onRedoClicked();
      }

   }
}
