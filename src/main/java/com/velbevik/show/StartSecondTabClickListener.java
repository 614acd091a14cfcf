/*
 * Clicking the second tab shows page 1 of the theme pager; unlike most start buttons, it has no
 * debounce.
 */
package com.velbevik.show;

import android.view.View;

class StartSecondTabClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartSecondTabClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.themePager.setCurrentItem(1);
  }
}
