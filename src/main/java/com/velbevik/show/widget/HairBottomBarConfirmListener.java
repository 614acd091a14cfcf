package com.velbevik.show.widget;

import android.view.View;

/**
 * The download item: does nothing without a listener; otherwise leaves edit mode first, so the listener sees a
 * bar no longer editing.
 */
class HairBottomBarConfirmListener
  implements View.OnClickListener
{
  final HairBottomBar hairBar;

  HairBottomBarConfirmListener(HairBottomBar hairbottombar)
  {
    this.hairBar = hairbottombar;
  }

  public void onClick(View paramView)
  {
    if (this.hairBar.listener != null)
    {
      if (this.hairBar.editMode)
        this.hairBar.exitEditMode();
      this.hairBar.listener.onDownloadClicked();
    }
  }
}
