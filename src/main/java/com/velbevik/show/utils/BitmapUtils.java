/*
 * Static helpers that decode Android bitmaps from files, resources or byte arrays at a reduced
 * sample size, turn them upright from EXIF, scale, crop, rotate and compress them. The loadFile*
 * methods share one pipeline: decodeFileScaled picks a sample size against the requested box,
 * applyExifRotation rotates through rotateBitmap, scaleInPlace optionally fits the result into the
 * box, and copyBitmap makes a mutable ARGB_8888 copy. Several of these steps recycle their input
 * once they have produced a new bitmap, so callers must keep only the returned bitmap. Many
 * failures are logged and become a null or unchanged result instead of being thrown.
 */
package com.velbevik.show.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.velbevik.show.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();
	public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
	
	/**
	 * Scales uniformly by the larger of the two target/source ratios, so the result covers the
	 * target box and can exceed it on one side; e.g. 200x100 into 100x100 gives ratios 0.5 and
	 * 1.0, scale 1.0, result 200x100. The input bitmap is not recycled.
	 */
	public static Bitmap scaleToFit(Bitmap bitmap, int targetW, int targetH) {
		
		if (bitmap == null) {
			return null;
		}
		
		int bitmapW = bitmap.getWidth();
		int bitmapH = bitmap.getHeight();

		// Also guards the ratio divisions below, which would otherwise produce infinite scales for
		// a zero dimension.
		if (bitmapW == 0 || bitmapH == 0)
			return null;

		float scale = 1.0f;
		float scaleW = (float) targetW / bitmapW;
		float scaleH = (float) targetH / bitmapH;

		if (scaleW >= scaleH) {
			scale = scaleW;
		} else {
			scale = scaleH;
		}

		Matrix m = new Matrix();
		m.postScale(scale, scale); // 长和宽放大缩小的比例
		Bitmap ScaleBitmap;
		ScaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, m,
				false);
		return ScaleBitmap;
	}
	
	/**
	 *  载入文件的位图，并采用采样率，载入图像宽度大于reqWidth且高度大于reqHeight的最小图像
	 *  @param filePath 录入文件的路径 
	 *  @param reqWidth 请求宽度，不为图像的真实宽度 
	 *  @param reqHeight 请求高度，不为图像的真实高度   
	 */
	public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
	    try {
	    	final BitmapFactory.Options options = new BitmapFactory.Options();
	    	// The bounds-only pass fills outWidth and outHeight without allocating pixels; the
	    	// loop below then doubles inSampleSize while half the sampled size still meets both
	    	// requested sizes.
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(filePath, options);
	    	
	        int width = options.outWidth;
	        int height = options.outHeight;
	        int inSampleSize = 1;
	
	        // E.g. 4000x3000 with request 1000x1000: at size 1 the halves are 2000x1500, so size
	        // becomes 2; at size 2 the halves are 1000x750, height falls below 1000, so decoding
	        // uses 2, about 2000x1500.
	        while (true) {
	        	int halfWidth = width / inSampleSize / 2;
	        	int halfHeight = height / inSampleSize / 2;
	        	
	            if (halfWidth < reqWidth || halfHeight < reqHeight) {
	            	break;
	            } else {
	            	inSampleSize *= 2;
	            }
	        }
	        
	        // A fresh Options object leaves inJustDecodeBounds false, so this call really decodes
	        // pixels.
	        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize = inSampleSize;
	        
	        return BitmapFactory.decodeFile(filePath, decodeOptions);
	        
	    } catch (Exception e) {
	    	// Any exception in either pass is logged and the method falls through to return null.
	    	LogUtils.debug(TAG, e.getMessage());
	    }
	    
	    return null;
	}

	/**
	 *  载入资源的位图，并采用采样率，载入图像宽度大于reqWidth且高度大于reqHeight的最小图像
	 *  @param res 资源文件的对象 
	 *  @param resId 资源资源ID 
	 *  @param reqWidth 请求宽度，不为图像的真实宽度 
	 *  @param reqHeight 请求高度，不为图像的真实高度   
	 */
	public static Bitmap decodeSampledResource(Resources  res, int resId, int reqWidth, int reqHeight) {
	    try {
	    	final BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds = true;
	
	    	// Same two-pass scheme as decodeSampledFile: bounds from the resource first, then the
	    	// same doubling loop picks the sample size.
	    	BitmapFactory.decodeResource(res, resId, options);
	    	
	        int width = options.outWidth;
	        int height = options.outHeight;
	        int inSampleSize = 1;
	
	        while (true) {
	        	int halfWidth = width / inSampleSize / 2;
	        	int halfHeight = height / inSampleSize / 2;
	        	
	            if (halfWidth < reqWidth || halfHeight < reqHeight) {
	            	break;
	            } else {
	            	inSampleSize *= 2;
	            }
	        }
	        
	        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize = inSampleSize;
	        
	        return BitmapFactory.decodeResource(res, resId, decodeOptions);
	    } catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
	    }
	    
	    return null;
	}  
	

	/**
	 *  载入字节数组的位图，并采用采样率，载入图像宽度大于reqWidth且高度大于reqHeight的最小图像
	 *  @param data 图像数据 
	 *  @param reqWidth 请求宽度，不为图像的真实宽度 
	 *  @param reqHeight 请求高度，不为图像的真实高度   
	 */
	public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
	    try {
	    	final BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds = true;
	
	    	// data must be non-null; reading data.length on null throws, which the catch below
	    	// turns into a null result.
	    	BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    	
	        int width = options.outWidth;
	        int height = options.outHeight;
	        int inSampleSize = 1;
	
	        while (true) {
	        	int halfWidth = width / inSampleSize / 2;
	        	int halfHeight = height / inSampleSize / 2;
	        	
	            if (halfWidth < reqWidth || halfHeight < reqHeight) {
	            	break;
	            } else {
	            	inSampleSize *= 2;
	            }
	        }
	        
	        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize = inSampleSize;
	        
	        return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
	    } catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
	    }
	    
	    return null;
	}  
	
	/**
	 * Compresses into an in-memory stream and returns its bytes; imageQuality goes straight to
	 * Bitmap.compress. A null bitmap returns null.
	 */
	public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int imageQuality, boolean recycle) {
		byte[] imageData = null;

		if (bitmap == null)
			return null;

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(format, imageQuality, outputStream);

		// Recycling comes after compress, which still needs the pixels.
		if (recycle)
			bitmap.recycle();

		imageData = outputStream.toByteArray();
		try {
			outputStream.close();
		} catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
		}

		return imageData;
	}
	
	/**
	 * Cuts the centred square of side min(width, height), then passes it to roundCorners with half
	 * its width as radius. The finally block recycles the input and the intermediate crop on every
	 * path past the null check, including when the crop returns null, so the caller's bitmap is
	 * always consumed.
	 */
	public static Bitmap cropToSquare(Bitmap bitmap) {
		Bitmap rounderCornerBitmap = null;
		Bitmap cropBitmap = null;

		if (bitmap == null)
			return null;

		Rect cropRect = null;

		// E.g. 300x200: left (300-200)/2=50, right (300+200)/2=250, full height, giving a 200x200
		// centre square.
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			cropRect = new Rect((bitmap.getWidth() - bitmap.getHeight()) / 2, 0,
					(bitmap.getWidth() + bitmap.getHeight()) / 2,
					bitmap.getHeight());
		} else {
			cropRect = new Rect(0, (bitmap.getHeight() - bitmap.getWidth()) / 2,
					bitmap.getWidth(),
					(bitmap.getHeight() + bitmap.getWidth()) / 2);
		}

		try {
			cropBitmap = com.arcsoft.camera.systemmgr.BitmapUtils
					.cropBitmap(bitmap, cropRect);
			if (cropBitmap == null)
				return null;

			rounderCornerBitmap = com.arcsoft.camera.systemmgr.BitmapUtils
					.roundCorners(cropBitmap, cropBitmap.getWidth() / 2);
		} catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
		} finally {
			if (bitmap != null)
				bitmap.recycle();
			if (cropBitmap != null)
				cropBitmap.recycle();
		}

		return rounderCornerBitmap;
	}
	
	/**
	 * Maps cropAngleIndex to degrees, rotates the four corners about the centre to find their
	 * bounding box, and draws the rotated image centred on a new ARGB_8888 canvas of that size so
	 * no corner is clipped. Indices not listed (such as 0 or 1) leave the angle at 0. Any
	 * Exception or Error, including a null bitmap, yields null; the input is recycled only on
	 * success and when recycle is true.
	 */
	public static Bitmap rotateAndExpand(Bitmap bitmap, int cropAngleIndex, boolean recycle) {
		Matrix matrix = null;
		int cropAngleDegree = 0;
		Bitmap tempBitmap = null;
		
		try {
			matrix = new Matrix();
			matrix.reset();

			if (5 == cropAngleIndex) {
				cropAngleDegree = 30;
			} else if (6 == cropAngleIndex) {
				cropAngleDegree = 60;
			} else if (2 == cropAngleIndex) {
				cropAngleDegree = 90;
			} else if (7 == cropAngleIndex) {
				cropAngleDegree = 120;
			} else if (8 == cropAngleIndex) {
				cropAngleDegree = 150;
			} else if (9 == cropAngleIndex) {
				cropAngleDegree = 210;
			} else if (10 == cropAngleIndex) {
				cropAngleDegree = 240;
			} else if (3 == cropAngleIndex) {
				cropAngleDegree = 270;
			} else if (11 == cropAngleIndex) {
				cropAngleDegree = 300;
			} else if (12 == cropAngleIndex) {
				cropAngleDegree = 330;
			} else if (4 == cropAngleIndex) {
				cropAngleDegree = 180;
			}
			
			// Corners as x,y pairs: (0,0), (w,h), (0,h), (w,0).
			float[] src = new float[] { 
				0, 0, bitmap.getWidth(), bitmap.getHeight(), 
				0, bitmap.getHeight(), bitmap.getWidth(), 0, 
			};

			float[] dst = new float[8];
			matrix.postRotate(cropAngleDegree, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			matrix.mapPoints(dst, src);

			// E.g. a 100x50 bitmap rotated 90 degrees about (50,25) maps its corners to x 25..75
			// and y -25..75, a 50x100 box.
			float minX = Math.min(dst[0],
					Math.min(dst[2], Math.min(dst[4], dst[6])));
			float maxX = Math.max(dst[0],
					Math.max(dst[2], Math.max(dst[4], dst[6])));
			float minY = Math.min(dst[1],
					Math.min(dst[3], Math.min(dst[5], dst[7])));
			float maxY = Math.max(dst[1],
					Math.max(dst[3], Math.max(dst[5], dst[7])));

			int expandWidth = (int) (maxX - minX);
			int expandHeight = (int) (maxY - minY);
			
			matrix.reset();
			// Shifts the source so its centre lands on the canvas centre, then rotates about that
			// centre; for the 100x50 case at 90 degrees the shift is (-25, 25), moving (50,25) to
			// (25,50).
			matrix.setTranslate(-(bitmap.getWidth() - expandWidth) / 2, -(bitmap.getHeight() - expandHeight) / 2);
			matrix.postRotate(cropAngleDegree, expandWidth / 2, expandHeight / 2);
			
			tempBitmap = Bitmap.createBitmap(expandWidth, expandHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tempBitmap);
			canvas.drawBitmap(bitmap, matrix, new Paint());
			
			if (recycle) {
				bitmap.recycle();
				System.gc();
			}
			
		} catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
	    	tempBitmap = null;
		} catch (Error e) {
	    	LogUtils.debug(TAG, e.getMessage());
	    	tempBitmap = null;
		}
		
		return tempBitmap;
	}

	/**
	 * Fits currWidth x currHeight inside reqWidth x reqHeight keeping aspect ratio: the smaller
	 * ratio wins and the other side is rounded to nearest. E.g. 4000x3000 into 1080x1920: sx 0.27,
	 * sy 0.64, so 1080 by (int)(3000*0.27+0.5)=810.
	 */
	public static int[] computeScaledSize(int currWidth, int currHeight, int reqWidth, int reqHeight) {
		int[] scaledSize = new int[] {0, 0};

		double sx = (double) reqWidth / currWidth;
		double sy = (double) reqHeight / currHeight;

		if (sx > sy) {
			scaledSize[0] = (int) (currWidth * sy + 0.5);
			scaledSize[1] = reqHeight;
		} else {
			scaledSize[0] = reqWidth;
			scaledSize[1] = (int) (currHeight * sx + 0.5);
		}

		return scaledSize;
	}
		
	/**
	 * Decodes against Common.MAX_WIDTH/MAX_HEIGHT, turns the result upright and returns a mutable
	 * ARGB_8888 copy; the result is not fitted to the box, so it can be larger than requested.
	 */
	public static Bitmap loadFile(String fileName) {
		Bitmap bitmap = null;
		Bitmap noNoiseBitmap = null;
		int reqWidth = Common.MAX_WIDTH;
		int reqHeight = Common.MAX_HEIGHT;

		// load big bitmap
		bitmap = decodeFileScaled(fileName, reqWidth, reqHeight);
		if(null == bitmap){
			return null;
		}
		
		// 矫正旋转角度
		bitmap = applyExifRotation(bitmap, fileName);

		// copyBitmap recycles the rotated bitmap when it makes a new one, so only the returned
		// copy stays usable.
		noNoiseBitmap = copyBitmap(bitmap);
		
		return noNoiseBitmap;
	}
	
	/**
	 * As loadFile, but with needRatio it also fits the upright bitmap inside MAX_WIDTH x
	 * MAX_HEIGHT, enlarging small images as well as shrinking large ones.
	 */
	public static Bitmap loadFileScaled(String fileName, boolean needRatio) {
		Bitmap bitmap = null;
		Bitmap noNoiseBitmap = null;
		int reqWidth = Common.MAX_WIDTH;
		int reqHeight = Common.MAX_HEIGHT;

		// load big bitmap
		bitmap = decodeFileScaled(fileName, reqWidth, reqHeight);
		if(null == bitmap){
			return null;
		}
		
		// 矫正旋转角度
		bitmap = applyExifRotation(bitmap, fileName);
		
		// 缩放
		if(needRatio){
			bitmap =  scaleInPlace(bitmap, reqWidth, reqHeight);
		}
		noNoiseBitmap = copyBitmap(bitmap);
		
		return noNoiseBitmap;
	}
	
	/**
	 * Fits the given bitmap into MAX_WIDTH x MAX_HEIGHT and returns a mutable ARGB_8888 copy; the
	 * argument is recycled whenever a new bitmap replaces it, so callers should use only the
	 * return value.
	 */
	public static Bitmap scaleToDefault(Bitmap bitmap)
	{
		int reqWidth = Common.MAX_WIDTH;
		int reqHeight = Common.MAX_HEIGHT;
		
		bitmap =  scaleInPlace(bitmap, reqWidth, reqHeight);
		Bitmap noNoiseBitmap = copyBitmap(bitmap);
		
		return noNoiseBitmap;
	}
	
	/**
	 * Same pipeline as loadFileScaled, with the caller's box used both for the sample size and for
	 * the optional fit.
	 */
	public static Bitmap loadFileWithSize(String fileName, boolean needRatio, int reqWidth, int reqHeight) 
	{
		Bitmap bitmap = null;
		Bitmap noNoiseBitmap = null;
		
		
		bitmap = decodeFileScaled(fileName, reqWidth, reqHeight);
		if(null == bitmap)
		{
			return null;
		}
		
		// 矫正旋转角度
		bitmap = applyExifRotation(bitmap, fileName);
		
		if(needRatio)
		{
			bitmap =  scaleInPlace(bitmap, reqWidth, reqHeight);
		}
		noNoiseBitmap = copyBitmap(bitmap);
		
		return noNoiseBitmap;
	}
	
	/**
	 * needRotate only decides whether the final mutable ARGB_8888 copy is made; EXIF rotation is
	 * applied either way, and without the copy the returned bitmap may be immutable.
	 */
	public static Bitmap loadFileWithOptions(String fileName, boolean needRatio, boolean needRotate, int reqWidth, int reqHeight) 
	{
		Bitmap bitmap = null;
		Bitmap noNoiseBitmap = null;
		
		
		bitmap = decodeFileScaled(fileName, reqWidth, reqHeight);
		if(null == bitmap)
		{
			return null;
		}
		
		// 矫正旋转角度
		bitmap = applyExifRotation(bitmap, fileName);
		
		if(needRatio)
		{
			bitmap =  scaleInPlace(bitmap, reqWidth, reqHeight);
		}
		
		// 复制为可修改的 ARGB_8888 位图
		if(needRotate)
		{
			noNoiseBitmap = copyBitmap(bitmap);
		}
		else
		{
			noNoiseBitmap = bitmap;
		}
		
		
		return noNoiseBitmap;
	}
	
	/**
	 * inSampleSize is the larger of outWidth and outHeight each divided by the larger requested
	 * side, floored and at least 1; e.g. 4000x3000 with request 1080x1920 gives 4000/1920=2 and
	 * 3000/1920=1, so 2. Returns null when the bounds pass finds no valid size or decoding throws.
	 */
	private static Bitmap decodeFileScaled(String fileName, int reqWidth, int reqHeight)
	{
		Bitmap bitmap = null;
			
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, opt);
		
		// 如果图片不合法，退出
		if(opt.outHeight <= 0 || opt.outWidth <= 0)
			return null;

		// 计算采样率
		int reqMax = Math.max(reqWidth, reqHeight);
		int sampleWidth = opt.outWidth / reqMax;
		int sampleHeight = opt.outHeight / reqMax;

		opt.inSampleSize = Math.max(sampleWidth, sampleHeight);
		if(opt.inSampleSize < 1)
			opt.inSampleSize = 1;
				
		// The same Options object is reused, so the bounds flag must be cleared or this call would
		// again return only sizes.
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// decode bitmap
		try{
			bitmap = BitmapFactory.decodeFile(fileName, opt);
		}
		catch(Exception e){
	    	LogUtils.debug(TAG, e.getMessage());
			bitmap = null;
		}
		catch(Error e){
	    	LogUtils.debug(TAG, e.getMessage());
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * Rotates by 90, 180 or 270 degrees for those EXIF orientation values; undefined, normal, any
	 * other orientation value, or EXIF that cannot be read leave the bitmap unchanged. A rotation
	 * recycles the input through rotateBitmap.
	 */
	private static Bitmap applyExifRotation(Bitmap bitmap,String fileName)
	{
		int angle = 0;
		ExifInterface exif = null;
				
        try {
            exif = new ExifInterface(fileName);
        }
        catch (IOException ex) {
        	LogUtils.debug(TAG, ex.getMessage());
        }
        
        if(exif != null)
        {
        	int orientation = exif.getAttributeInt(
    				ExifInterface.TAG_ORIENTATION,
    				ExifInterface.ORIENTATION_UNDEFINED);
        	
        	if(orientation == ExifInterface.ORIENTATION_UNDEFINED)
        		angle = 0;
        	else if(orientation == ExifInterface.ORIENTATION_NORMAL)
        		angle = 0;
        	else if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
        		angle = 90;
        	else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
        		angle = 180;
        	else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
        		angle = 270;

        }		
        
        if(0 != angle)
        {
        	bitmap = rotateBitmap(bitmap, angle);
        }       
        
        return bitmap;		
	}
	
	/**
	 * Scales uniformly by the smaller ratio so the result fits inside reqWidth x reqHeight,
	 * enlarging or shrinking; e.g. 1000x500 into 500x500 gives sx 0.5, sy 1.0, result 500x250. On
	 * any Exception or Error the input comes back unchanged.
	 */
	private static Bitmap scaleInPlace(Bitmap bitmap, int reqWidth, int reqHeight)
	{
		Bitmap scaleBitmap = null;
		float sx = 1;
		float sy = 1;
		
		try{
			Matrix matrix = new Matrix();
			sx = (float) reqWidth / (float)bitmap.getWidth();
			sy = (float) reqHeight/ (float)bitmap.getHeight();
	       // scale the x and y based on the aspect ratio to match
			if (sx < sy) {
				sy = sx;
			} else {
				sx = sy;
			}
			matrix.postScale(sx, sy);
			scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			
			// createBitmap may hand back the same object, which must then not be recycled.
			if(scaleBitmap != bitmap)
			{
				bitmap.recycle();
				bitmap = scaleBitmap;					
			}
		}
		catch(Exception e){
	    	LogUtils.debug(TAG, e.getMessage());
		}
		catch(Error e){
	    	LogUtils.debug(TAG, e.getMessage());
		}
		
		return bitmap;
	}
	
	/**
	 * Makes a mutable ARGB_8888 copy and recycles the original when the copy is a different
	 * object; if copy throws, the original is returned unrecycled.
	 */
	private static Bitmap copyBitmap(Bitmap bitmap)
	{		
		Bitmap temp_bitmap = null;
		
		try{
			temp_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			if(temp_bitmap == bitmap)
				return bitmap;
						
			bitmap.recycle();
			bitmap = temp_bitmap;
			bitmap.getWidth();
			bitmap.getHeight();
		}
		catch(Exception e){
	    	LogUtils.debug(TAG, e.getMessage());
		}
		catch(Error e){
	    	LogUtils.debug(TAG, e.getMessage());
		}
		
		return bitmap;
	}
			
	/**
	 * Decodes so the upright image fits inside Common.MAX_WIDTH x MAX_HEIGHT: the fit is computed
	 * on EXIF-upright sizes, the sample size from raw sizes, leftover excess is removed with
	 * createScaledBitmap in stored orientation, and rotation comes last.
	 */
	public static Bitmap decodeFileFitScreen(String imagePath){

		Bitmap bitmap = null;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);
		
		// 如果图片不合法，退出
		if(opt.outHeight <= 0 || opt.outWidth <= 0)
			return null;

		ExifInterface exifInterface = null;
		// Missing or unreadable EXIF leaves exifInterface null, which is treated as no rotation.
		try {
			exifInterface = new ExifInterface(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
			exifInterface = null;
		}
		
		//旋转角度
		int rotateAngle = 0;
		//宽度
		int rotateImageWidth= opt.outWidth;
		//高度
		int rotateImageHeight = opt.outHeight;
		
		// For 90 and 270 degrees the upright width and height are the stored height and width, so
		// they are swapped before fitting.
		if(exifInterface != null){
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
				rotateAngle = 0;
			} else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
				rotateAngle = 0;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotateAngle = 90;
				rotateImageWidth = opt.outHeight;
				rotateImageHeight = opt.outWidth;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotateAngle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotateAngle = 270;
				rotateImageWidth = opt.outHeight;
				rotateImageHeight = opt.outWidth;
			} 
		}
		
		int screenWidth = Common.MAX_WIDTH;
		int screenHeight = Common.MAX_HEIGHT;
		
		
		
		
		// E.g. a 4000x3000 photo tagged 90 degrees is upright 3000x4000; fitted into 1080x1920 it
		// becomes 1080x1440, and the sample size is max(floor(4000/1440), floor(3000/1080)) = 2.
		int[] scaledSize = computeScaledSize(rotateImageWidth, rotateImageHeight, screenWidth, screenHeight);
		int scaledBitmapWidth = scaledSize[0];//压缩后图片的宽度
		int scaledBitmapHeight = scaledSize[1];//压缩后图片的高度
		
		int heightSampleSize = (int) Math.floor(rotateImageHeight / (double)scaledBitmapHeight);//高类型的最大采样率
		int widthSampleSize = (int) Math.floor(rotateImageWidth / (double)scaledBitmapWidth);//宽类型的最大采样率

		
		opt.inSampleSize = heightSampleSize;
		if(opt.inSampleSize < widthSampleSize)
			opt.inSampleSize = widthSampleSize;
		
		if(opt.inSampleSize < 1)
			opt.inSampleSize = 1;
				
		// Reusing opt means the bounds flag must be cleared for the real decode.
		opt.inJustDecodeBounds = false;

		// decode bitmap
		try{
			bitmap = BitmapFactory.decodeFile(imagePath, opt);
		}
		catch(Exception e){
			e.printStackTrace();
			bitmap = null;
		}
		catch(Error e){
			e.printStackTrace();
			bitmap = null;
		}

		if(bitmap == null)
			return null;
		
		// The decoded bitmap is still in stored orientation, so for 90 and 270 the upright target
		// is swapped back; in the example the 2000x1500 decode gets target 1440x1080, is scaled to
		// it, then rotated to 1080x1440.
		if (rotateAngle == 0 || rotateAngle == 180) {
			rotateImageWidth = scaledBitmapWidth;
			rotateImageHeight = scaledBitmapHeight;
		} 
		else 
		{
			rotateImageWidth = scaledBitmapHeight;
			rotateImageHeight = scaledBitmapWidth;
		}
		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		//如果大于我们需要的图片大小，就需要进行缩放
		if(bitmapWidth > rotateImageWidth || bitmapHeight > rotateImageHeight) 
		{
			Bitmap scaleBitmap = null;
			try {
				scaleBitmap = Bitmap.createScaledBitmap(bitmap, rotateImageWidth, rotateImageHeight, true);
				if(scaleBitmap == bitmap)
				{		
				}
				else
				{
					bitmap.recycle();
					bitmap = scaleBitmap;					
				}
			} catch (Error e) {
				// If createScaledBitmap throws an Error, scaleBitmap is still null, so the method
				// ends up returning null.
				bitmap = scaleBitmap;
				e.printStackTrace();
			}
			
			if(rotateAngle > 0) 
			{
				bitmap = rotateBitmap(bitmap, rotateAngle);
			}
		} else if(rotateAngle > 0) {
			bitmap = rotateBitmap(bitmap, rotateAngle);
		}
		
		return bitmap;
	}
	
	/**
	 * Rotates about the centre with filtering; createBitmap sizes the result to the rotated
	 * bounds, so 90 and 270 swap width and height. Angle 0 or a null bitmap returns the argument;
	 * only Error is caught, leaving the input unchanged, while an Exception reaches the caller.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotateAngle){

		if (rotateAngle == 0 || bitmap == null)
			return bitmap;
		
		Matrix matrix = new Matrix();
		matrix.setRotate(rotateAngle, bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);

		Bitmap temp_bitmap = null;
		
		try
		{
			temp_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
	        		bitmap.getHeight(), matrix, true);
			
			if(temp_bitmap == bitmap)
			{
			}
			else
			{
				bitmap.recycle();
				bitmap = temp_bitmap;					
			}
		} catch (Error e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
    /**
     * 以 ARGB_8888 格式解码图片文件
     * @param filePath
     * @return
     */
	public static Bitmap decodeFileSimple(String filePath) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// Full-resolution decode with no sampling; any Exception or Error, such as running out of
		// memory, yields null.
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
	    	LogUtils.debug(TAG, e.getMessage());
			bitmap = null;
		} catch (Error e) {
	    	LogUtils.debug(TAG, e.getMessage());
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * get bytes per pixel
	 * @param bmpConfig
	 * @return
	 */
   public static int bytesPerPixel(Bitmap.Config bmpConfig) {
      /* ARGB_8888 : 32 bits per pixel = 4 bytes per pixel
       * RGB_565   : 16 bits per pixel = 2 bytes per pixel
       * ARGB_4444 : 16 bits per pixel = 2 bytes per pixel
       * ALPHA_8   :  8 bits per pixel = 1 byte  per pixel
       */
	   int nBytes = 2;
      
	   /* Which Configuration ? */
	   if ( bmpConfig == Bitmap.Config.RGB_565 ) {
	      nBytes = 2;
	   } else if ( bmpConfig == Bitmap.Config.ARGB_8888 ) {
	      nBytes = 4;
	   } else {
	      nBytes = 2;
	   }
      
       // Every config other than ARGB_8888, including null, yields 2.
       return nBytes;
   }
}
