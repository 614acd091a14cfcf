/*
 * Opens a hair template on tap, but only outside edit mode. Views whose tag is not a
 * HairTemplateInfo, and any tap made while the bar is editing, do nothing.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;

class HairTemplateClickListener
  implements View.OnClickListener
{
  final HairBottomBar hairBar;

  HairTemplateClickListener(HairBottomBar hairbottombar)
  {
    this.hairBar = hairbottombar;
  }

  public void onClick(View paramView)
  {
    if ((paramView.getTag() instanceof HairTemplateInfo))
    {
      HairTemplateInfo localObject = (HairTemplateInfo)paramView.getTag();
      if ((localObject != null) && (!this.hairBar.editMode))
        this.hairBar.onHairClicked(localObject);
    }
  }
}
