/*
 * Acts on a tap on a hair template according to the bar's edit mode. While editing, the template
 * and its view go to removeHair; otherwise the template is opened through onHairClicked. Views
 * whose tag is not a HairTemplateInfo are ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;

class HairTemplateSelectListener
  implements View.OnClickListener
{
  final HairBottomBar hairBar;

  HairTemplateSelectListener(HairBottomBar hairbottombar)
  {
    this.hairBar = hairbottombar;
  }

  public void onClick(View paramView)
  {
    if ((paramView.getTag() instanceof HairTemplateInfo))
    {
      HairTemplateInfo localObject = (HairTemplateInfo)paramView.getTag();
      if (localObject != null)
      {
        if (this.hairBar.editMode)
          this.hairBar.removeHair(localObject, paramView);
        else
          this.hairBar.onHairClicked(localObject);
      }
    }
  }
}
