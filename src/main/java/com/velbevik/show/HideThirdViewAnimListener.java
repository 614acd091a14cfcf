/*
 * Animation listener whose only action is hiding views[2] when the animation ends; start and
 * repeat do nothing. The array must hold at least three views.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideThirdViewAnimListener implements Animation.AnimationListener
{
    private final ImageView[] views;
    final FaceBeautifyActivity activity;

    HideThirdViewAnimListener( FaceBeautifyActivity activity, ImageView[] views )
    {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        views[ 2 ].setVisibility( View.GONE );
    }
}
