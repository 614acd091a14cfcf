/*
 * The view switch to the repair layout happens whether or not a listener is set. Only the style
 * lookup through the Engine singleton's makeup store is skipped when the listener is null.
 */
package com.velbevik.show.view;

import android.view.View;

import com.arcsoft.show.engine.Engine;

/**
 * Shows the repair layout and reports the stored "EyeBrow" style.
 */
class EyeBrowLayoutStoreListener implements View.OnClickListener {
   final EyeBrowLayout eyeBrowLayout;

   EyeBrowLayoutStoreListener(EyeBrowLayout layout) {
      this.eyeBrowLayout = layout;
   }

   @Override
   public void onClick(View view) {
      this.eyeBrowLayout.showRepairLayout();
      if(this.eyeBrowLayout.listener != null) {
         this.eyeBrowLayout.listener.onStyleSelected(Engine.getInstance().getMakeupStore().getStyle("EyeBrow"));
      }

   }
}
