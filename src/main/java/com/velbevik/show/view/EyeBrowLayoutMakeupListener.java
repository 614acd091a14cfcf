/*
 * Adapts MakeupSelectBar callbacks for the eyebrow layout. Style, feature and entry-item events go
 * to the EyeBrowLayout listener, and an entry click arrives there as onGroupSelected. Style-item
 * clicks, group changes and clear requests are dropped.
 */
package com.velbevik.show.view;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.widget.MakeupSelectBar;

class EyeBrowLayoutMakeupListener implements MakeupSelectBar.OnClickListener {
   final EyeBrowLayout eyeBrowLayout;

   EyeBrowLayoutMakeupListener(EyeBrowLayout layout) {
      this.eyeBrowLayout = layout;
   }

   @Override
   public void onStyleChanged(Style style) {
      // These forwarding methods read the listener without a null check, so the listener must be
      // set before the select bar reports any event.
      this.eyeBrowLayout.listener.onStyleSelected(style);
   }

   @Override
   public void onFeatureChanged(Features.FeatureBase feature, int index, boolean selected) {
      this.eyeBrowLayout.listener.onFeatureChanged(feature, index, selected);
   }

   @Override
   public void onEntryItemClicked(String name, String path, int index, View view, MakeupGroup group, LinearLayout layout) {
      this.eyeBrowLayout.listener.onGroupSelected(name, path, index, view, group, layout);
   }

   @Override
   public void onStyleItemClicked(String name, String path, int index, View view, LinearLayout layout) {
   }

   @Override
   public void onGroupChanged(String text) {
   }

   @Override
   public void onClearRequested() {
   }
}
