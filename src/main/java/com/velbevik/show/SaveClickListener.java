/*
 * Handles the save button of FaceBeautifyActivity by choosing where the result bitmap goes from
 * flags in the launching intent. The flags are checked in a fixed order, so the first true one
 * wins. Outside, college, article and WeChat callers get the image back with a result code and the
 * activity finishes. An image-capture caller gets it written to its output path. Otherwise, the
 * image is cached in the application and ShareActivity is opened.
 */
package com.velbevik.show;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

class SaveClickListener implements android.view.View.OnClickListener
{
    final FaceBeautifyActivity activity;

    SaveClickListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Tells whether a file lies outside this app's data directory, comparing canonical paths so
     * '..' segments and symbolic links are resolved first. The separator is appended because a
     * bare prefix test would treat a base of /a/b as containing /a/bc; with it, /a/b/c counts as
     * inside and /a/bc as outside. If canonicalisation fails, the answer is false, so the caller
     * treats the path as inside.
     */
    private boolean isOutsideAppData( File file )
    {
        try
        {
            String base = new File( activity.getApplicationInfo().dataDir ).getCanonicalPath();
            String target = file.getCanonicalPath();
            return !( target.equals( base ) || target.startsWith( base + File.separator ) );
        }
        catch ( IOException e )
        {
            return false;
        }
    }

    @Override
    public void onClick( View v )
    {
        // Nothing has been rendered yet, so the tap is ignored.
        if ( activity.resultBitmap == null )
        {
            return;
        }

        if ( activity.getIntent().getBooleanExtra( "is_from_outside", false ) )
        {
            FileUtils.saveBitmap( activity.getIntent().getStringExtra( "filename" ), activity.resultBitmap );
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras( bundle );
            activity.setResult( 10, intent );
            activity.finish();
        }
        else if ( activity.getIntent().getBooleanExtra( "is_from_college", false ) )
        {

            String picFilePath = activity.saveThumbnail( activity.resultBitmap );
            Intent intent = new Intent();
            intent.putExtra( "extra_college_icon_path", picFilePath );
            activity.setResult( 520, intent );
            activity.finish();

        }
        else if ( activity.getIntent().getBooleanExtra( "extra_is_from_writeacticle", false ) )
        {
            String picFilePath = activity.saveImageFile( activity.resultBitmap );

            Intent intent = new Intent();
            intent.putExtra( "extra_college_icon_path", picFilePath );
            activity.setResult( 520, intent );
            activity.finish();

        }
        else if ( activity.getIntent().getBooleanExtra( "is_from_wechat", false ) )
        {
            activity.shareToWeChat( activity.resultBitmap );
            activity.setResult( 513 );
            activity.finish();
        }
        else if ( activity.getIntent().getBooleanExtra( "action_image_capture", false ) )
        {
            Uri uri = (Uri) activity.getIntent().getParcelableExtra( "output" );
            String outputPath = uri != null ? uri.getPath() : null;
            // The bitmap is written only to a path outside app data. A missing output URI, a path
            // inside the data directory or a path that cannot be resolved all end in
            // RESULT_CANCELED.
            if ( outputPath != null && isOutsideAppData( new File( outputPath ) ) )
            {
                FileUtils.saveBitmap( outputPath, activity.resultBitmap );
                activity.setResult( 530, null );
            }
            else
            {
                activity.setResult( Activity.RESULT_CANCELED );
            }
            activity.finish();
        }
        else
        {
            if ( JUtils.isStorageLow( true ) )
            {
                Common.showSdCardError( activity );
            }
            else
            {
                if ( activity.selectedLevel == 0 )
                {
                    MobclickAgent.onEvent( activity, "selfcapture_savephoto_weak" );
                }
                else if ( activity.selectedLevel == 1 )
                {
                    MobclickAgent.onEvent( activity, "selfcapture_savephoto_better" );
                }
                else if ( activity.selectedLevel == 2 )
                {
                    MobclickAgent.onEvent( activity, "selfcapture_savephoto_best" );
                }

                if ( activity.currentFilter != 0 )
                {
                    MobclickAgent.onEvent( activity, "selfcapture_savephoto_filter", activity.filePath );
                }

                // If the application cannot cache the bitmap, ShareActivity is not started and the
                // activity stays open.
                if ( !( (MyApplication) activity.getApplication() )
                        .setTempCache( activity.resultBitmap ) )
                {
                    return;
                }

                Intent shareIntent = new Intent( activity, ShareActivity.class );
                // need_auto_save carries whether the level changed since the last share. The flag
                // is reset below, so the next share passes false unless the level changes again.
                shareIntent.putExtra( "need_auto_save", activity.levelChanged );
                shareIntent.putExtra( "filename", activity.getIntent()
                        .getStringExtra( "filename" ) );
                activity.startActivityForResult( shareIntent, 0x106 );
                activity.levelChanged = false;
            }
        }

    }
}
