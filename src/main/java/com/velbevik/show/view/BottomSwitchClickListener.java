/*
 * Forwards a click on the bottom switch to its listener as onKeyChanged with the switch's current
 * key; without a listener the click is ignored.
 */
package com.velbevik.show.view;

import android.view.View;

class BottomSwitchClickListener implements View.OnClickListener {
   final BottomSwitch bottomSwitch;

   BottomSwitchClickListener(BottomSwitch bottomSwitch) {
      this.bottomSwitch = bottomSwitch;
   }

   @Override
   public void onClick(View view) {
      if(this.bottomSwitch.listener != null) {
         this.bottomSwitch.listener.onKeyChanged(this.bottomSwitch.key);
      }

   }
}
