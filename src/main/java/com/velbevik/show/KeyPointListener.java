/*
 * Adapter from KeyPointBar events to BeautyActivity: a point selection passes its position
 * through, cancel calls cancelEdit and OK calls confirmEdit.
 */
package com.velbevik.show;

import com.velbevik.show.view.KeyPointBar;

class KeyPointListener implements KeyPointBar.OnKeyPointBarListener
{
    final BeautyActivity activity;

    KeyPointListener( BeautyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onPointSelected( int position )
    {
        activity.onPointSelected( position );
    }

    @Override
    public void onCancel()
    {
        activity.cancelEdit();
    }

    @Override
    public void onOk()
    {
        activity.confirmEdit();
    }
}
