/*
 * Sends touch events on the left-bottom handle to the move view, unless the centre, left-top,
 * right-top or right-bottom flag is set. In that case it returns false and the event is not
 * consumed.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveThirdTouchListener
  implements View.OnTouchListener
{
  final HairMoveView hairMoveView;

  HairMoveThirdTouchListener(HairMoveView hairmoveview)
  {
    this.hairMoveView = hairmoveview;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((!this.hairMoveView.centerPressed) && (!this.hairMoveView.leftTopPressed) && (!this.hairMoveView.rightTopPressed) && (!this.hairMoveView.rightBottomPressed))
    {
      this.hairMoveView.onLeftBottomTouch(paramMotionEvent);
      return true;
    }
    return false;
  }
}
