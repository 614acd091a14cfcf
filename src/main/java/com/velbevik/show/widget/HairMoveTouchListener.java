/*
 * Sends touch events on the centre handle to the move view's onCenterTouch. It returns true when
 * it handles them and false otherwise, so a blocked event stays unconsumed.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveTouchListener
  implements View.OnTouchListener
{
  final HairMoveView hairMoveView;

  HairMoveTouchListener(HairMoveView hairmoveview)
  {
    this.hairMoveView = hairmoveview;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // only handled while no other handle is being dragged
    if ((!this.hairMoveView.leftTopPressed) && (!this.hairMoveView.leftBottomPressed) && (!this.hairMoveView.rightTopPressed) && (!this.hairMoveView.rightBottomPressed))
    {
      this.hairMoveView.onCenterTouch(paramMotionEvent);
      return true;
    }
    return false;
  }
}
