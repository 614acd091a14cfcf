package com.velbevik.show.view;

import android.view.View;

/**
 * Shows the painted-eyebrow layout and tells the listener eyebrow painting is on.
 */
class EyeBrowLayoutClickListener implements View.OnClickListener {
   final EyeBrowLayout eyeBrowLayout;

   EyeBrowLayoutClickListener(EyeBrowLayout layout) {
      this.eyeBrowLayout = layout;
   }

   @Override
   public void onClick(View view) {
      this.eyeBrowLayout.showPaintedLayout();
      if(this.eyeBrowLayout.listener != null) {
         this.eyeBrowLayout.listener.onVisibilityChanged(true);
      }

   }
}
