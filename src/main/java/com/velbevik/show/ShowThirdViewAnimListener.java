/*
 * Next step of the shine chain: when its animation ends, it hides views[0], then makes views[2]
 * visible and starts the given set on it. The array must hold at least three views.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

class ShowThirdViewAnimListener implements Animation.AnimationListener
{
    private final AnimationSet set;
    private final ImageView[] views;
    final FaceBeautifyActivity activity;

    ShowThirdViewAnimListener( FaceBeautifyActivity activity, ImageView[] views, AnimationSet set )
    {
        this.activity = activity;
        this.views = views;
        this.set = set;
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
        views[ 0 ].setVisibility( View.GONE );
        views[ 2 ].setVisibility( View.VISIBLE );
        views[ 2 ].startAnimation( set );
    }
}
