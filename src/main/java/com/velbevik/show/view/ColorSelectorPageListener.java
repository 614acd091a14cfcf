/*
 * Relays page changes from the selector's ScrollLayout straight to ColorSelector.onPageSelected
 * with the new page number.
 */
package com.velbevik.show.view;

class ColorSelectorPageListener implements ScrollLayout.OnPageChangeListener {
   final ColorSelector colorSelector;

   ColorSelectorPageListener(ColorSelector selector) {
      this.colorSelector = selector;
   }

   @Override
   public void onPageChanged(int page) {
      this.colorSelector.onPageSelected(page);
   }
}
