/*
 * A long press puts the hair bar into edit mode; returning true marks the press as consumed.
 */
package com.velbevik.show.widget;

import android.view.View;

class HairBottomBarLongClickListener
  implements View.OnLongClickListener
{
  final HairBottomBar hairBar;

  HairBottomBarLongClickListener(HairBottomBar hairbottombar)
  {
    this.hairBar = hairbottombar;
  }

  public boolean onLongClick(View paramView)
  {
    this.hairBar.enterEditMode();
    return true;
  }
}
