package com.velbevik.show.widget;

import android.view.View;

/**
 * A tap closes colour editing through the bar's listener, if one is set.
 */
class HairColorBarClickListener
  implements View.OnClickListener
{
  final HairColorBar hairColorBar;

  HairColorBarClickListener(HairColorBar hairColorbar)
  {
    this.hairColorBar = hairColorbar;
  }

  public void onClick(View paramView)
  {
    if (this.hairColorBar.listener != null)
      this.hairColorBar.listener.onClose();
  }
}
