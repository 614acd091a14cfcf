package com.velbevik.show.utils;

import android.content.Context;

//compute real pixel
public class UnitUtil {
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	     */
	    public static float px2dip(Context context, float pxValue) {
	        // density is the dp scale factor, e.g. 2.0 turns 100 px into 50 dp.
	        float scale = context.getResources().getDisplayMetrics().density;
	        return (float)(pxValue / scale);
	    }

	    /**
	     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	     */
	    public static float dip2px(Context context, float dipValue) {
	        float scale = context.getResources().getDisplayMetrics().density;
	        return (float)(dipValue * scale);
	    }
	    
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	     */
	    public static float px2sp(Context context, float pxValue) {
	        // scaledDensity includes the user's font size setting, so sp results change with that
	        // setting while dp ones do not.
	        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	        return (float)(pxValue / fontScale);
	    }

	    /**
	     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	     */
	    public static float sp2px(Context context, float spValue) {
	        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	        return (float)(spValue * fontScale);
	    }
	    
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 pt
	     */
	    public static float px2pt(Context context, float pxValue) {
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        // One point is 1/72 inch, e.g. 320 px at xdpi 160 is 2 inches, which is 144 pt.
	        return (float)(pxValue / xdpi / (1.0f / 72.0f));
	    }

	    /**
	     * 根据手机的分辨率从 pt 的单位 转成为 px(像素)
	     */
	    public static float pt2px(Context context, float ptValue) {
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        return (float)(ptValue * xdpi * (1.0f / 72.0f));
	    }
	    
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 英寸
	     */
	    public static float px2inch(Context context, float pxValue) {
	        // Uses horizontal dpi only; vertical lengths convert with the x value too.
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        return (float)(pxValue / xdpi);
	    }

	    /**
	     * 根据手机的分辨率从 英寸 的单位 转成为 px(像素)
	     */
	    public static float inch2px(Context context, float inchValue) {
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        return (float)(inchValue * xdpi);
	    }
	    
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 毫米
	     */
	    public static float px2mm(Context context, float pxValue) {
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        // 0.03937008 is inches per millimetre, e.g. 160 px at xdpi 160 is 1 inch, which is
	        // about 25.4 mm.
	        return (float)(pxValue / xdpi / 0.03937008f);
	    }

	    /**
	     * 根据手机的分辨率从 毫米 的单位 转成为 px(像素)
	     */
	    public static float mm2px(Context context, float mmValue) {
	        float xdpi = context.getResources().getDisplayMetrics().xdpi;
	        return (float)(mmValue * xdpi * 0.03937008f);
	    }
}
