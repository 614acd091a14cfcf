/*
 * Click handler that calls goToStart(false) on the holder's LaunchActivity, the same call
 * SplashSkipButtonListener makes.
 */
package com.velbevik.show;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final LaunchActivity.LaunchButtonHolder holder;
    
    SplashSkipClickListener(LaunchActivity.LaunchButtonHolder viewholder) {
        holder = viewholder;
    }
    
    @Override
    public void onClick(View v) {
        holder.activity.goToStart(false);
    }
}
