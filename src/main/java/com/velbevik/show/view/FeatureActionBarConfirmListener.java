/*
 * Sends a click to the owning bar's actionBarListener as onOk, and does nothing while that
 * listener is null.
 */
package com.velbevik.show.view;

import android.view.View;

class FeatureActionBarConfirmListener implements View.OnClickListener {
   final FeatureActionBar featureActionBar;

   FeatureActionBarConfirmListener(FeatureActionBar bar) {
      this.featureActionBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.featureActionBar.actionBarListener != null) {
         this.featureActionBar.actionBarListener.onOk();
      }

   }
}
