/*
 * Handles a tap on one beauty-bar item: asks the bar's feature listener whether the tap may go
 * ahead, unchecks every item in the tapped item's row, then reports the item as chosen or
 * deselected and may scroll the row. The bar's selectedKey and selectionPending fields carry the
 * toggle state from one tap to the next.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.FeatureStore;

class BeautyItemClickListener
  implements View.OnClickListener
{
  final BeautyBottomBar beautyBar;
  private final int column;
  private final HorizontalScrollView scrollView;
  private final int position;

  BeautyItemClickListener(BeautyBottomBar beautybottombar, int i, int j, HorizontalScrollView horizontalscrollview)
  {
    this.beautyBar = beautybottombar;
    this.position = i;
    this.column = j;
    this.scrollView = horizontalscrollview;
  }

  public void onClick(View paramView)
  {
    // If onFeatureToggled answers false, the tap ends here and no check mark or selection state
    // changes.
    if ((this.beautyBar.clickFeatureListener == null) || (!this.beautyBar.clickFeatureListener.onFeatureToggled())) {
      return;
    }
    FeatureStore.FeatureItem localFeatureItem = (FeatureStore.FeatureItem)paramView.getTag();
    LinearLayout localObject = (LinearLayout)paramView.getParent();
    // Every child of the parent row is cast to BeautyBottomItem, so the row must hold only such
    // items.
    int i = 0;
    while (i < localObject.getChildCount())
    {
      ((BeautyBottomItem)localObject.getChildAt(i)).setChecked(false);
      i += 1;
    }
    // clicking the already selected item a second time deselects it
    if ((this.beautyBar.selectedKey.equals(localFeatureItem.name)) && (!this.beautyBar.selectionPending))
    {
      this.beautyBar.clickFeatureListener.onFeatureDeselected(this.position, localFeatureItem.name);
      ((BeautyBottomItem)paramView).setChecked(false);
      this.beautyBar.selectionPending = true;
    }
    else
    {
      // Example: tap A chooses it and clears pending; tap A again deselects it and sets pending; a
      // third tap on A fails the test above because pending is set, so A is chosen again.
      this.beautyBar.clickFeatureListener.onFeatureChosen(this.position, localFeatureItem.name);
      ((BeautyBottomItem)paramView).setChecked(true);
      this.beautyBar.selectionPending = false;
    }
    // Scrolling needs a position above zero; column 4 and column 1 scroll in opposite directions,
    // and any other column does not scroll.
    if (this.position > 0)
    {
      if (this.column == 4)
        this.scrollView.arrowScroll(66);
      else if (this.column == 1)
        this.scrollView.arrowScroll(17);
    }
    this.beautyBar.selectedKey = localFeatureItem.name;
  }
}
