/*
 * Download outcome for a makeup template. On success, the style name becomes the makeup directory
 * plus the MD5 of the template URL's bytes, and style loading starts. On failure, a toast is shown
 * and the activity finishes with result 546.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.MD5Utils;

class TemplateDownloadListener implements MakeupDownloader.OnDownlaoderListener
{
    private final String templateUrl;
    final DetectActivity activity;

    TemplateDownloadListener( DetectActivity activity, String templateUrl )
    {
        this.activity = activity;
        this.templateUrl = templateUrl;
    }

    @Override
    public void onDownloadSuccess()
    {
        activity.styleName = Common.MAKEUP_DIR_PATH + "/"
                + MD5Utils.md5OfBytes( templateUrl.getBytes() );
        activity.loadStyleAndStart();
    }

    @Override
    public void onDownloadFailed()
    {
        Toast.makeText( activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT )
                .show();
        activity.setResult( 546 );
        activity.finish();
    }
}
