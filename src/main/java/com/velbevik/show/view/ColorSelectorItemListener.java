/*
 * Click handler bound to one group position, fixed when it is built; a click asks the
 * ColorSelector to select the group at that index.
 */
package com.velbevik.show.view;

import android.view.View;

class ColorSelectorItemListener implements View.OnClickListener {
   private final int index;
   final ColorSelector colorSelector;

   ColorSelectorItemListener(ColorSelector selector, int index) {
      this.colorSelector = selector;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      this.colorSelector.selectGroup(this.index);
   }
}
