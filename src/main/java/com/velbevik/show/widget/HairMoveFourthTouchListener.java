/*
 * Sends touch events on the right-top handle to the move view, unless the centre, left-top,
 * left-bottom or right-bottom flag is set. In that case it returns false and the event is not
 * consumed.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveFourthTouchListener
  implements View.OnTouchListener
{
  final HairMoveView hairMoveView;

  HairMoveFourthTouchListener(HairMoveView hairmoveview)
  {
    this.hairMoveView = hairmoveview;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((!this.hairMoveView.centerPressed) && (!this.hairMoveView.leftTopPressed) && (!this.hairMoveView.leftBottomPressed) && (!this.hairMoveView.rightBottomPressed))
    {
      this.hairMoveView.onRightTopTouch(paramMotionEvent);
      return true;
    }
    return false;
  }
}
