/*
 * Handles a click on one colour swatch. It reports the swatch's colour, clears the look of the
 * previously selected swatch if that swatch is in the group now shown, then records and marks the
 * clicked swatch. Without a listener nothing changes, not even the selection.
 */
package com.velbevik.show.view;

import android.view.View;

class ColorSelectorSwatchListener implements View.OnClickListener {
   private final int index;
   final ColorSelector colorSelector;

   ColorSelectorSwatchListener(ColorSelector selector, int index) {
      this.colorSelector = selector;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      if(this.colorSelector.listener != null) {
         // The clicked view must be a TextOverlayButton, because its colour is what gets reported.
         TextOverlayButton button = (TextOverlayButton)view;
         this.colorSelector.listener.onColorSelected(button.getColor());
         if(this.colorSelector.groupWithSelected == this.colorSelector.currentGroup && this.colorSelector.selectedIndex >= 0) {
            // 16 swatches per page
            int page = this.colorSelector.selectedIndex / 16;
            // selectedIndex counts across all pages, so index 21 maps to page 1, cell 5.
            int cell = this.colorSelector.selectedIndex % 16;
            if(page < this.colorSelector.scrollLayout.getChildCount()) {
               CellLayout cellLayout = (CellLayout)this.colorSelector.scrollLayout.getChildAt(page);
               if(cell >= 0 && cell < cellLayout.getChildCount()) {
                  cellLayout.getChildAt(cell).setSelected(false);
               }
            }
         }

         // The selection is stored as a group plus an index so that an index from another group is
         // never used to deselect a swatch on the pages now shown.
         this.colorSelector.groupWithSelected = this.colorSelector.currentGroup;
         this.colorSelector.selectedIndex = this.index;
         view.setSelected(true);
      }

   }
}
