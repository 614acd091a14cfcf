/*
 * Sends touch events on the right-bottom handle to the move view, unless the centre, left-top,
 * left-bottom or right-top flag is set. In that case it returns false and the event is not
 * consumed.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveFifthTouchListener
  implements View.OnTouchListener
{
  final HairMoveView hairMoveView;

  HairMoveFifthTouchListener(HairMoveView hairmoveview)
  {
    this.hairMoveView = hairmoveview;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((!this.hairMoveView.centerPressed) && (!this.hairMoveView.leftTopPressed) && (!this.hairMoveView.leftBottomPressed) && (!this.hairMoveView.rightTopPressed))
    {
      this.hairMoveView.onRightBottomTouch(paramMotionEvent);
      return true;
    }
    return false;
  }
}
