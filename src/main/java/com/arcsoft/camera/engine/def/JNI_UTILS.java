/*
 * Declares native entry points for picture processing, image and video thumbnails, media size
 * queries and stream saving, plus Java helpers for NEON support, CPU core count, a video frame
 * bitmap and the SDK level. Several natives take an int handle: CreateAMCM returns an int and
 * DestroyAMCM takes one.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Bitmap;
import android.os.Build;

import com.arcsoft.camera.systemmgr.MCPUInfoMgr;
import com.arcsoft.camera.systemmgr.VideoUtils;

public class JNI_UTILS {
	
	public static final int STATUS_OK 		= 0;
	public static final int STATUS_ERROR 	= 1;
	
	public static final int MODE_PICTURE = 0x01000000;
	public static final int MODE_VIDEO = 0x01000001;
	
	public static native int PictureProcess(int cmd, int nCurrentPicFrame, Object pSrcBuffer, Object pDstBuffer);
	
	public static native int CreateAMCM();

	public static native int DestroyAMCM(int handle);

	public static native int GetImageThumbnail(int handle, String filename, Bitmap bmp);

	public static native int GetVideoThumbnail(int handle, String filename, MSize size, Bitmap bmp);
	
	public static native int GetFrameDecodeBitmap(int handle, String filename, int timeMs, Bitmap bmp);
	
	public static native int GetVideoSize(int handle, String filename, MSize size);

	public static native int GetImageSize(int handle, String filename, MSize size);
	
	public static native int SaveStreamToFile(int nMode, Object pAMCMdata, String strDisplayName);
	
	public static boolean isCpuFeatureAvailable() {
		return MCPUInfoMgr.isSupportNeon();
	}

	public static int getCpuCoreCount() {
		return MCPUInfoMgr.getCpuCoreCount();
	}
	
	/**
	 * Passes a null second argument to VideoUtils.getVideoFrame and returns its bitmap as is.
	 */
	public static Bitmap getVideoThumbnail(String filePath) {
		Bitmap bp = VideoUtils.getVideoFrame(filePath, null);
		return bp;
	}
	
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
