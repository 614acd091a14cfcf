/*
 * A tap on the close control asks the popup's item listener to dismiss; that listener has to be
 * set before the tap.
 */
package com.velbevik.show.widget;

import android.view.View;

class PopupCloseClickListener
  implements View.OnClickListener
{
  final CollegeThroughPopupView popupView;

  PopupCloseClickListener(CollegeThroughPopupView paramCollegeThroughPopupView)
  {
    this.popupView = paramCollegeThroughPopupView;
  }

  public void onClick(View paramView)
  {
    this.popupView.itemClickListener.onDismiss();
  }
}
