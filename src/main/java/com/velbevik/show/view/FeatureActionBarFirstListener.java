/*
 * Toggles one template item of a FeatureActionBar. The template listener must exist and return
 * true from onTemplateClick, otherwise the click changes nothing. A selected item is then
 * deselected and its flag hidden. An unselected item first has both the template and colour rows
 * cleared through the bar, then is selected and flagged.
 */
package com.velbevik.show.view;

import android.view.View;

class FeatureActionBarFirstListener implements View.OnClickListener {
   private final int index;
   final FeatureActionBar featureActionBar;

   FeatureActionBarFirstListener(FeatureActionBar bar, int index) {
      this.featureActionBar = bar;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      if(this.featureActionBar.templateListener != null && this.featureActionBar.templateListener.onTemplateClick(this.index)) {
         FeatureActionBar.ItemHolder holder = (FeatureActionBar.ItemHolder)((View)this.featureActionBar.templateViews.get(this.index)).getTag();
         if(((View)this.featureActionBar.templateViews.get(this.index)).isSelected()) {
            ((View)this.featureActionBar.templateViews.get(this.index)).setSelected(false);
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the flag shows only while the
            // item is selected.
            holder.selectedFlag.setVisibility(8);
         } else {
            this.featureActionBar.deselectTemplates();
            this.featureActionBar.deselectColors();
            ((View)this.featureActionBar.templateViews.get(this.index)).setSelected(true);
            holder.selectedFlag.setVisibility(0);
         }
      }

   }
}
