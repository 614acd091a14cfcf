/*
 * Filter bar callback. Tapping a filter records its index and path on the activity and re-renders
 * through applyFilter, but only once workBitmap exists. A reset just hides the strength bar.
 */
package com.velbevik.show;

import com.velbevik.show.widget.SnapFilterBar;

class FilterClickListener implements SnapFilterBar.OnClickFilterListener
{
    final FaceBeautifyActivity activity;

    FilterClickListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onFilterClicked( int index, String filterPath )
    {
        if ( activity.workBitmap != null )
        {
            activity.currentFilter = index;
            activity.filePath = filterPath;
            activity.applyFilter( index );
        }
    }

    @Override
    public void onFilterReset()
    {
        activity.scrollBar.hide();
    }
}
