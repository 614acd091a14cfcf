package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A texture of a (nine-patch) drawable resource, stretched by its patches to the drawn rectangle.
 */
public class NinePatchTexture extends BasicTexture {

    private final Drawable drawable;

    public NinePatchTexture(Context context, int resId) {
        drawable = context.getResources().getDrawable(resId);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(GLCanvas canvas, int x, int y, int width, int height, boolean filter) {
        drawable.setFilterBitmap(filter);
        drawable.setBounds(x, y, x + width, y + height);
        drawable.draw(canvas.canvas);
    }
}
