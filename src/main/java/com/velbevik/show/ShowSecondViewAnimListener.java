/*
 * Chains the shine animation: when the watched animation ends, views[1] is made visible and starts
 * the given set, while views[0] starts the separate animation passed at creation. That call uses
 * the field this.animation, not the ended animation parameter that shadows it.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

class ShowSecondViewAnimListener implements Animation.AnimationListener
{
    private final Animation animation;
    private final AnimationSet set;
    private final ImageView[] views;
    final FaceBeautifyActivity activity;

    ShowSecondViewAnimListener( FaceBeautifyActivity activity, ImageView[] views,
            AnimationSet set, Animation animation )
    {
        this.activity = activity;
        this.views = views;
        this.set = set;
        this.animation = animation;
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
        views[ 1 ].setVisibility( View.VISIBLE );
        views[ 1 ].startAnimation( set );
        views[ 0 ].startAnimation( this.animation );
    }
}
