/*
 * A tap on the second option reports index 1 to the popup's item listener, which has to be set
 * before the tap.
 */
package com.velbevik.show.widget;

import android.view.View;

class PopupOptionOneClickListener
  implements View.OnClickListener
{
  final CollegeThroughPopupView popupView;

  PopupOptionOneClickListener(CollegeThroughPopupView paramCollegeThroughPopupView)
  {
    this.popupView = paramCollegeThroughPopupView;
  }

  public void onClick(View paramView)
  {
    this.popupView.itemClickListener.onItemClick(1);
  }
}
