/*
 * A tap on this share control hides the share view.
 */
package com.velbevik.show.widget;

import android.view.View;

class ShareActionClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  ShareActionClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    this.shareView.hide();
  }
}
