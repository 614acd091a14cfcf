/*
 * Toggles one colour item of a FeatureActionBar. The colour listener must exist and return true
 * from onColorClick, otherwise the click changes nothing. A selected item is then deselected and
 * its flag hidden. An unselected item first has both the template and colour rows cleared, then is
 * selected and flagged.
 */
package com.velbevik.show.view;

import android.view.View;

class FeatureActionBarSecondListener implements View.OnClickListener {
   private final int index;
   final FeatureActionBar featureActionBar;

   FeatureActionBarSecondListener(FeatureActionBar bar, int index) {
      this.featureActionBar = bar;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      if(this.featureActionBar.colorListener != null && this.featureActionBar.colorListener.onColorClick(this.index)) {
         FeatureActionBar.ItemHolder holder = (FeatureActionBar.ItemHolder)((View)this.featureActionBar.colorViews.get(this.index)).getTag();
         if(((View)this.featureActionBar.colorViews.get(this.index)).isSelected()) {
            ((View)this.featureActionBar.colorViews.get(this.index)).setSelected(false);
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the flag shows only while the
            // item is selected.
            holder.selectedFlag.setVisibility(8);
         } else {
            this.featureActionBar.deselectTemplates();
            this.featureActionBar.deselectColors();
            ((View)this.featureActionBar.colorViews.get(this.index)).setSelected(true);
            holder.selectedFlag.setVisibility(0);
         }
      }

   }
}
