package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture of an image file, from the assets or from storage; a missing file gives an empty
 * texture.
 */
public class ImageFileTexture extends BasicTexture {

    public ImageFileTexture(Context context, boolean fromAssets, String path) {
        if (fromAssets) {
            try {
                InputStream in = context.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
    }
}
