/*
 * Builds centre-cropped thumbnails in two ways: from a media file, decoded through native helpers
 * or by sampled JPEG decoding, and from MediaStore mini thumbnails. Both round the target size to
 * a multiple of 4. Both then scale so the image covers the target while keeping its aspect ratio
 * and crop the centre to the target size. The MediaStore path also rotates the result by the
 * item's orientation.
 */
package com.arcsoft.camera.systemmgr;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.MediaStore;

import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.engine.def.MSize;

public class ThumbUtils {
	
	private static String TAG = "ThumbnailUtils ";
	
	public static Bitmap decodeFileThumbnail(int period,String file, int width, int height) {
		LogUtils.log(4, TAG + "decodeThumbnail file=" + file);
		Bitmap bmp = null;
		if (width == 0 || height == 0 || file == null) {
			LogUtils.log(1, TAG + "decodeThumbnail parameter error.");
			return bmp;
		}

		boolean isVideo = JUtils.isVideoFile(file);
		int oldWidth;
		int oldHeight;
		// Round the target size to the nearest multiple of 4
		width = (width + 2) / 4 * 4;
		height = (height + 2) / 4 * 4;

		MSize vectorSize = new MSize(0, 0);
		if (isVideo) {
			JNI_UTILS.GetVideoSize(period, file, vectorSize);
		}
		else {
			JNI_UTILS.GetImageSize(period, file, vectorSize);
		}
		if (vectorSize.width != 0 && vectorSize.height != 0) {
			//It is necessary to ensure that the picture does not deform the thumbnails,
			//according to the ratio of width height cut into squares including 4 integer multiples of the length.
			float oldRatio = (float) vectorSize.width / (float) vectorSize.height;
			float newRatio = (float) width / (float) height;
			// A relatively wider source is fitted to the target height and widened; otherwise it
			// is fitted to the width and made taller, so the result always covers the target. For
			// example, 4000x3000 into 200x200 gives oldWidth = (4000*200/3000 + 2)/4*4 = 268 and
			// oldHeight = 200, later cropped from x 34 to 234.
			if (oldRatio >= newRatio) {
				LogUtils.log(4, "" + TAG + " should extern width");
				oldWidth = (vectorSize.width * height / vectorSize.height + 2) / 4 * 4;
				oldHeight = height;
			}
			else {
				LogUtils.log(4, "" + TAG + " should extern height");
				oldHeight = (vectorSize.height * width / vectorSize.width + 2) / 4 * 4;
				oldWidth = width;
			}

			LogUtils.log(4, TAG + "decode width=" + oldWidth + " height=" + oldHeight);

			if (isVideo) {
				bmp = Bitmap.createBitmap(oldWidth, oldHeight, Bitmap.Config.RGB_565);
				vectorSize.width = oldWidth;
				vectorSize.height = oldHeight;
				JNI_UTILS.GetVideoThumbnail(period, file,vectorSize, bmp);
			}
			else if (".jpg".equals(file.substring(file.lastIndexOf(".")))) {
					Bitmap originalBmp = BitmapUtils.decodeFileSampled(file, oldWidth, oldHeight);
					if (originalBmp != null) {
					    // The sampled decode may not land on the requested size exactly, so the
					    // crop is centred on the bitmap's real dimensions.
					    oldWidth = originalBmp.getWidth();
					    oldHeight = originalBmp.getHeight();
					    bmp = originalBmp;
					}
			}
			else {
				bmp = Bitmap.createBitmap(oldWidth, oldHeight, Bitmap.Config.RGB_565);
				if(bmp != null){
					JNI_UTILS.GetImageThumbnail(period, file, bmp);
				}
			}

			if (bmp == null) {
				bmp = null;
			}
			else {
				// Taking half the excess on each side centres the target-sized window in the
				// decoded bitmap.
				int crop_x_start = (oldWidth - width)/2;
				int crop_y_start = (oldHeight - height)/2;
			    LogUtils.log(4, TAG + "decodeThumbnail fit in: old(w=" + oldWidth + ",h=" + oldHeight + ") crop(leftX=" + crop_x_start + ",leftY=" + crop_y_start + ",rightX=" + (crop_x_start + width) + ",rightY=" + (crop_y_start + height) + ")");
			    Rect re = new Rect(crop_x_start,crop_y_start,crop_x_start + width,crop_y_start + height);
			    bmp = BitmapUtils.cropBitmap(bmp, re);
			}
		}
		else {
			LogUtils.log(1, TAG + "decodeThumbnail get resolution failed");
		}
		return bmp;
	}
	
	public static Bitmap getMediaThumbnail(ContentResolver cr, MediaManager.MediaFileInfo item, int maxW, int maxH){
		Bitmap src = null;
		Bitmap dest = null;
		maxW = (maxW + 2) / 4 * 4;
		maxH = (maxH + 2) / 4 * 4;
		if(item.isVideo){
			src = MediaStore.Video.Thumbnails.getThumbnail(cr, item.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
		}else{
			src = MediaStore.Images.Thumbnails.getThumbnail(cr, item.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		}
		if(src != null) {
    		float sw = src.getWidth() / (float)maxW;
    		float sh = src.getHeight() / (float)maxH;
    		// Dividing by the smaller of the two ratios makes the scaled image at least maxW by
    		// maxH. For example, 512x384 into 96x96 gives sw 5.33, sh 4 and factor 4, so the image
    		// is scaled to 128x96 and cropped from x 16.
    		float factor = sw > sh ? sh : sw;
    		int w = (int)(src.getWidth() / factor + 0.5);
    		int h = (int)(src.getHeight() / factor + 0.5);
            dest = Bitmap.createScaledBitmap(src, w, h, true);
    		int crop_x_start = (w - maxW)/2;
			int crop_y_start = (h - maxH)/2;
		    Rect re = new Rect(crop_x_start,crop_y_start,crop_x_start + maxW,crop_y_start + maxH);
		    dest = BitmapUtils.cropBitmap(dest, re);
            // Rotation is applied after the crop, to the already cropped maxW by maxH bitmap.
            if(item.orientation != 0) {
	            dest = BitmapUtils.rotateBitmap(dest, item.orientation);
            }
		}
		return dest;
	}
}
