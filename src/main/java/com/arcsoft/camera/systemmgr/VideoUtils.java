/*
 * Gets one Bitmap for a video and picks one of two paths by the running SDK level. From API 10 on
 * it opens the source by path, or by descriptor when the path is null, and prefers embedded
 * artwork over a decoded frame. Older levels reach MediaMetadataRetriever through reflection and
 * use the path only. Both paths log their entry and exit through LogUtils and return null on
 * failure.
 */
package com.arcsoft.camera.systemmgr;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VideoUtils {
    private static final String TAG = "VideoUtils ";
    public static Bitmap getVideoFrame(String name, FileDescriptor fdes) {
        Bitmap bitmap = null;
        // GINGERBREAD_MR1 is API level 10, so levels 10 and up use the direct API; below that
        // level fdes is ignored.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            bitmap = getVideoFrameAfterSDK10(name, fdes);
        }else {
            bitmap = getVideoFrameBeforeSDK10(name);
        }

        return bitmap;
    }

    private static Bitmap getVideoFrameBeforeSDK10(String name) {
        LogUtils.log(Log.INFO, TAG + "getVideoFrameBeforeSDK10 name=" + name + "<----");
        Bitmap bitmap=null;
        try {
            // Every method is looked up by name and invoked reflectively. A missing class or
            // method, or a failing call, lands in one of the catch blocks below, and the method
            // then returns null.
            Class<?> clazz = Class.forName("android.media.MediaMetadataRetriever");
            Object instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);            
            method.invoke(instance, name);
            
            method = clazz.getMethod("captureFrame");
            bitmap = (Bitmap)method.invoke(instance);

            method = clazz.getMethod("release");
            method.invoke(instance);
            LogUtils.log(Log.INFO, TAG + "getVideoFrameBeforeSDK10 ---->");
            return bitmap;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        LogUtils.log(Log.INFO, TAG + "getVideoFrameBeforeSDK10 failed ---->");
        return null;
    }

    @SuppressLint("NewApi")
    private static Bitmap getVideoFrameAfterSDK10(
            String name, FileDescriptor fdes) {
            LogUtils.log(Log.INFO, TAG + "getVideoFrameAfterSDK10 name=" + name + "<----");
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // A non-null name takes priority; fdes is used only when name is null.
            if (name != null) {
            	retriever.setDataSource(name);
            } else {
                retriever.setDataSource(fdes);
            }

            // Embedded artwork, such as a cover image, is decoded when present. Otherwise
            // getFrameAtTime with a negative time lets the retriever pick a representative frame.
            byte[] artwork = retriever.getEmbeddedPicture();
            if (artwork != null) {
                bitmap = BitmapFactory.decodeByteArray(artwork, 0, artwork.length);
            } else {
                bitmap = retriever.getFrameAtTime(-1);
            }
            
            LogUtils.log(Log.INFO, TAG +  "bitmap w=" + bitmap.getWidth() +" h=" + bitmap.getHeight());            

            LogUtils.log(Log.INFO, TAG + "getVideoFrameAfterSDK10 ---->");
        } catch (Exception e) {
            LogUtils.log(Log.INFO, TAG + "getVideoFrameAfterSDK10 failed ---->");
            return null;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    // release reports IOException from SDK 29 on; nothing is left to free
                }
            }
        }
        return bitmap;
    }
}
