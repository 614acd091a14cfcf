/*
 * A tap on the first option reports index 0 to the popup's item listener, which has to be set
 * before the tap.
 */
package com.velbevik.show.widget;

import android.view.View;

class PopupOptionZeroClickListener
  implements View.OnClickListener
{
  final CollegeThroughPopupView popupView;

  PopupOptionZeroClickListener(CollegeThroughPopupView paramCollegeThroughPopupView)
  {
    this.popupView = paramCollegeThroughPopupView;
  }

  public void onClick(View paramView)
  {
    this.popupView.itemClickListener.onItemClick(0);
  }
}
