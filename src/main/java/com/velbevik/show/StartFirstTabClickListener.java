/*
 * Clicking the first tab shows page 0 of the theme pager, with no debounce.
 */
package com.velbevik.show;

import android.view.View;

class StartFirstTabClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartFirstTabClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.themePager.setCurrentItem(0);
  }
}
