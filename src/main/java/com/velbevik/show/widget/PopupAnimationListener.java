/*
 * When the popup's bar animation ends with a false flag, the popup's visibility is set to 8; a
 * true flag leaves it as it is.
 */
package com.velbevik.show.widget;

import com.velbevik.show.view.BarAnimation;

class PopupAnimationListener
  implements BarAnimation.OnAnimationListener
{
  final CollegeThroughPopupView popupView;

  PopupAnimationListener(CollegeThroughPopupView paramCollegeThroughPopupView)
  {
    this.popupView = paramCollegeThroughPopupView;
  }

  @Override
  public void onAnimationEnd(boolean paramBoolean)
  {
    if (!paramBoolean)
      this.popupView.setVisibility(8);
  }
}
