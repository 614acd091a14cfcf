package com.velbevik.show.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class PxDpTransformer {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Rounded to the nearest pixel, e.g. 50 dp at density 1.5 gives 75 px. */
    public static int dpToPx(Context context, float dp) {
        // The int cast truncates toward zero, so adding a half rounds to nearest only for
        // non-negative values.
        return (int) (UnitUtil.dip2px(context, dp) + 0.5f);
    }
}
