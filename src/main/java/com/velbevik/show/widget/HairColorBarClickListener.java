package com.velbevik.show.widget;

import android.view.View;

/**
 * A tap finishes colour editing through colorBarListener, if one is set.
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
    if (this.hairColorBar.colorBarListener != null)
      this.hairColorBar.colorBarListener.onDone();
  }
}
