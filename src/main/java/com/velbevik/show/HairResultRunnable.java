/*
 * Completes a hair template run on the UI thread. It applies the template's points to the bitmap
 * when there are any, stores the bitmap and template on DetectActivity and clears styling. It then
 * marks the template as used in the database and finishes with the result.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

class HairResultRunnable implements Runnable
{
    private final HairTemplateInfo template;
    private final Bitmap bitmap;
    final HairProcessListener owner;

    HairResultRunnable( HairProcessListener owner, HairTemplateInfo template, Bitmap bitmap )
    {
        this.owner = owner;
        this.template = template;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if ( template.getPoints() != null )
        {
            Engine.getInstance().processBitmapPoints( bitmap, template.getPoints() );
        }
        owner.activity.resultBitmap = bitmap;
        owner.activity.hairTemplate = template;
        owner.activity.styling = false;
        MKDataHelper.updateHairTemplateUsed( owner.activity.getContentResolver(), template
                .getId(), true );
        owner.activity.finishWithResult();
    }
}
