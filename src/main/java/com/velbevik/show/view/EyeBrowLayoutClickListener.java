package com.velbevik.show.view;

import android.view.View;

/**
 * Selects the default item and reports the current text to the listener.
 */
class EyeBrowLayoutClickListener implements View.OnClickListener {
   final EyeBrowLayout eyeBrowLayout;

   EyeBrowLayoutClickListener(EyeBrowLayout layout) {
      this.eyeBrowLayout = layout;
   }

   @Override
   public void onClick(View view) {
      this.eyeBrowLayout.selectDefaultItem();
      if(this.eyeBrowLayout.listener != null) {
         this.eyeBrowLayout.listener.onTextSelected(this.eyeBrowLayout.currentText);
      }

   }
}
