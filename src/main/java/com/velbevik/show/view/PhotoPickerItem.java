package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Album thumbnail: a square image, as tall as it is wide.
 */
public class PhotoPickerItem extends ImageView {

    public PhotoPickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, giving a
        // square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
