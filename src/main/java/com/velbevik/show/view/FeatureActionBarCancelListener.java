/*
 * Sends a click to the owning bar's actionBarListener as onCancel, and does nothing while that
 * listener is null.
 */
package com.velbevik.show.view;

import android.view.View;

class FeatureActionBarCancelListener implements View.OnClickListener {
   final FeatureActionBar featureActionBar;

   FeatureActionBarCancelListener(FeatureActionBar bar) {
      this.featureActionBar = bar;
   }

   @Override
   public void onClick(View view) {
      if(this.featureActionBar.actionBarListener != null) {
         this.featureActionBar.actionBarListener.onCancel();
      }

   }
}
