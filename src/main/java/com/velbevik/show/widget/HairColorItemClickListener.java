/*
 * Passes a tap on a colour swatch to the colour bar, together with the swatch's HairColor tag and
 * the position fixed when the listener was made.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.arcsoft.show.engine.HairGroup;

class HairColorItemClickListener
  implements View.OnClickListener
{
  final HairColorBar hairColorBar;
  private final int position;

  HairColorItemClickListener(HairColorBar paramHairColorBar, int paramInt)
  {
    this.hairColorBar = paramHairColorBar;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    // A view whose tag is not a HairColor, a null tag included, is ignored.
    if ((paramView.getTag() instanceof HairGroup.HairColor))
    {
      HairGroup.HairColor localHairColor = (HairGroup.HairColor)paramView.getTag();
      if (localHairColor != null)
        this.hairColorBar.onColorClicked(localHairColor, this.position);
    }
  }
}
