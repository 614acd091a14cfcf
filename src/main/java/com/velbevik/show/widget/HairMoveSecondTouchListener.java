/*
 * Sends touch events on the left-top handle to the move view, unless the centre, left-bottom,
 * right-top or right-bottom flag is set. In that case it returns false and the event is not
 * consumed.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveSecondTouchListener
  implements View.OnTouchListener
{
  final HairMoveView hairMoveView;

  HairMoveSecondTouchListener(HairMoveView hairmoveview)
  {
    this.hairMoveView = hairmoveview;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((!this.hairMoveView.centerPressed) && (!this.hairMoveView.leftBottomPressed) && (!this.hairMoveView.rightTopPressed) && (!this.hairMoveView.rightBottomPressed))
    {
      this.hairMoveView.onLeftTopTouch(paramMotionEvent);
      return true;
    }
    return false;
  }
}
