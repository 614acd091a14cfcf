package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A texture of a drawable resource.
 */
public class ResourceTexture extends BasicTexture {

    public ResourceTexture(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
