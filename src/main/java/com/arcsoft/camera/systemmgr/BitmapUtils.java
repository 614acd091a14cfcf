/*
 * Static bitmap helpers: sampled decoding from bytes or files, rotation, flipping, cropping,
 * drawing, rounded corners, Exif orientation lookup in JPEG bytes, and NV21-to-bitmap conversion.
 * The rotate and flip helpers recycle the source when they create a new bitmap, so callers must
 * keep only the returned bitmap. Sample sizes from computeSampleSize bound the decoded pixel
 * count.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static String TAG = "BitmapUtils ";

    /**
     * The first pass reads only the bounds. The second decodes with a sample size that keeps
     * roughly size pixels or fewer. It returns null if the bounds cannot be read or memory runs
     * out.
     */
    public static Bitmap decodeSampled(byte[] data,int size) {
        Bitmap bitmap = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if(options.mCancel || options.outWidth == -1 || options.outHeight == -1){
                return null;
            }
            // With a pixel cap and no side minimum, for example 1920x1080 with 51200:
            // sqrt(2073600/51200) is about 6.36, which rounds up to 7 and then to 8, giving about
            // 240x135.
            options.inSampleSize = computeSampleSize(options, -1, size);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeByteArray(data,0,data.length,options);
        }catch(OutOfMemoryError oom){
            Log.e(TAG, "Got oom exception ",oom);
            return null;
        }
        return bitmap;
    }

    /**
     * The sample size is the smaller of the two source-to-minimum ratios, truncated. For example,
     * 4000x3000 with 1000x1000 gives ratios 4 and 3, so the sample is 3. If either side is already
     * at or below its minimum, no subsampling is done.
     */
    public static Bitmap decodeFileSampled(String path,int minWidth,int minHeight){
        float srcWidth,srcHeight,inSampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        srcWidth = options.outWidth;
        srcHeight = options.outHeight;
        if((srcWidth / minWidth) <= 1 || (srcHeight / minHeight) <= 1){
            options.inSampleSize = 1;
        }
        else{
            if(srcWidth/minWidth > srcHeight/minHeight){
                inSampleSize = srcHeight/minHeight;
            }
            else{
                inSampleSize = srcWidth/minWidth;
            }
            options.inSampleSize = (int)inSampleSize;
        }
        options.inJustDecodeBounds = false;
        LogUtils.log(Log.INFO,"srcWidth = " + options.outWidth + ", srcHeight = " + options.outHeight + ", inSampleSize="+ options.inSampleSize + ", minWidth = " + minWidth + ", minHeight" + minHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A zero rotation or a null source is returned as is, with no allocation; otherwise the bitmap
     * rotates about its center.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (rotation == 0 || source == null) return source;
        Matrix m = new Matrix();
        m.setRotate(rotation, source.getWidth() / 2f, source.getHeight() / 2f);
        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    source, 0, 0, source.getWidth(), source.getHeight(), m, true);
            // createBitmap may return the source itself, so the source is recycled only when a
            // distinct bitmap comes back. On OutOfMemoryError the source is returned untouched.
            if (source != bitmap) {
                source.recycle();
                source = bitmap;
            }
        } catch (OutOfMemoryError e) {
        }
        return source;
    }

    public static Bitmap flipBitmap(Bitmap src,boolean flipV,boolean flipH){
        if(src == null) return src;
        Matrix matrix = new Matrix();
        // flipV sets the x scale to -1, which mirrors left to right, and flipH sets the y scale to
        // -1, which mirrors top to bottom.
        matrix.preScale(flipV?-1:1, flipH?-1:1);
        try{
            Bitmap dst = Bitmap.createBitmap(src,0,0,src.getWidth(),src.getHeight(),matrix,true);
            if(src != dst){
                src.recycle();
                src = dst;
            }
        }catch(OutOfMemoryError e){
        }
        return src;
    }

    public static Bitmap cropBitmap(Bitmap src,Rect window){
        Bitmap dst = null;
        if(src == null || window == null) return null;
        // The result has the window's size and the source's config; a window with zero or negative
        // width or height makes createBitmap throw.
        dst = Bitmap.createBitmap(window.right-window.left,window.bottom-window.top,src.getConfig());
        Canvas canvas = new Canvas(dst);
        Rect target = new Rect(0,0,window.right-window.left,window.bottom-window.top);
        canvas.drawBitmap(src,window,target,null);
        return dst;
    }

    public static void drawBitmapAt(Context context,Bitmap dst,Bitmap drawable,Rect dstRect){
        Drawable d = new BitmapDrawable(context.getResources(),drawable);
        drawDrawableAt(dst, d, dstRect);
    }

    public static void drawResourceAt(Context context,Bitmap dst,int resId,Rect dstRect){
        Drawable d = context.getResources().getDrawable(resId);
        drawDrawableAt(dst, d, dstRect);
    }

    public static void drawDrawableAt(Bitmap dst,Drawable drawable,Rect dstRect){
        // dst must be mutable, because Canvas rejects immutable bitmaps; the drawable is scaled
        // into dstRect.
        Canvas canvas = new Canvas(dst);
        drawable.setBounds(dstRect);
        drawable.draw(canvas);
    }

    /**
     * Draws an opaque white rounded rectangle on a transparent canvas, then draws the bitmap with
     * SRC_IN so the source survives only inside that shape and the corners end up transparent. The
     * input bitmap is not recycled.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Walks the JPEG markers to the APP1 Exif segment, then reads the TIFF header and IFD0 to find
     * tag 0x0112, Orientation. Values 1, 3, 6 and 8 map to 0, 180, 90 and 270 degrees, and every
     * failure or other value yields 0.
     */
    public static int getJpegOrientation(byte[] jpegData){
        int orientation = 0;
        if (jpegData == null) return 0;
        int offset = 0;
        int length = 0;
        // Repeated 0xFF fill bytes are skipped, SOI and TEM markers carry no length, and EOI or
        // SOS ends the search.
        while(offset+3 < jpegData.length && (jpegData[offset++]&0xFF)==0xFF){
            int marker = jpegData[offset]&0xFF;
            if(marker == 0xFF)continue;
            offset++;
            if(marker == 0xD8 || marker == 0x01) continue;
            if(marker == 0xD9 || marker == 0xDA) break;
            length = readBytesValue(jpegData,offset,2,false);
            if(length < 2 || offset+length > jpegData.length){
                Log.e(TAG,"Invalid length");
                return orientation;
            }
            // Skips 8 bytes (the 2-byte length, "Exif" and two zero bytes), which puts offset on
            // the TIFF header.
            if (marker == 0xE1 && length >= 8 &&
                    readBytesValue(jpegData, offset+2, 4, false) == 0x45786966 &&//Exif
                    readBytesValue(jpegData, offset+6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }
            offset += length;
            length = 0;
        }
        // length now counts the bytes from the TIFF header to the end of the segment. It is still
        // 0 when no Exif segment was found.
        if(length <= 8){
            Log.i(TAG,"Orientation not found");
            return orientation;
        }
        boolean littleEndian;
        int tag = readBytesValue(jpegData,offset,4,false);
        // TIFF byte order: "II*\0" means little-endian and "MM\0*" means big-endian; both are read
        // here as big-endian ints.
        if(tag == 0x49492A00){
            littleEndian = true;
        }else if(tag == 0x4D4D002A){
            littleEndian = false;
        }else{
            Log.e(TAG, "Invalid byte order");
            return orientation;
        }

        // The IFD0 offset is relative to the TIFF header, and the extra 2 skips its entry-count
        // field. For the usual offset 8, count becomes 10, so offset lands on the first entry and
        // the count is then read from the 2 bytes before it.
        int count = readBytesValue(jpegData,offset+4,4,littleEndian) +2;
        if (count < 10 || count > length){
            Log.e(TAG,"Invalid offset");
            return orientation;
        }
        offset += count;
        length -= count;
        count = readBytesValue(jpegData,offset-2,2,littleEndian);
        // Each entry is 12 bytes: tag, type, count and value, with a short value stored at entry
        // offset 8.
        while(count-- > 0 && length >= 12){
            tag = readBytesValue(jpegData,offset,2,littleEndian);
            if(tag == 0x0112){
                int orien = readBytesValue(jpegData,offset+8,2,littleEndian);
                switch(orien){
                    case 1:
                        orientation = 0;
                        break;
                    case 3:
                        orientation = 180;
                        break;
                    case 6:
                        orientation = 90;
                        break;
                    case 8:
                        orientation = 270;
                        break;
                    default:
                        Log.i(TAG,"Unsupported orientation");
                        return orientation;
                }
                return orientation;
            }
            offset += 12;
            length -= 12;
        }
        Log.i(TAG,"Orientation not found");
        return orientation;
    }
    /**
     * Values up to 8 round up to a power of two, and larger values round up to a multiple of 8: 3
     * becomes 4, 9 becomes 16 and 17 becomes 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,int maxNumOfPixels){
        int initialSize = computeRawSampleSize(options,minSideLength,maxNumOfPixels);
        int roundedSize;
        if(initialSize<=8){
            roundedSize = 1;
            while(roundedSize < initialSize){
                roundedSize <<=1;
            }
        }else{
            roundedSize = (initialSize+7)/8*8;
        }
        return roundedSize;
    }
    
    private static int computeRawSampleSize(BitmapFactory.Options options,int minSideLength,int maxNumOfPixels){
        final int w = options.outWidth;
        final int h = options.outHeight;
        // lowerBound is the smallest factor that keeps w*h/factor^2 within the pixel cap. A
        // negative argument disables its bound, and when the bounds conflict, the pixel cap wins.
        float lowerBound = (maxNumOfPixels < 0) ? 1 : (int)Math.ceil(Math.sqrt((float) w * h / maxNumOfPixels));
        float upperBound = (minSideLength < 0) ? 128 : (int) Math.min(Math.floor((float)w / minSideLength),Math.floor((float)h / minSideLength));
        if(upperBound < lowerBound){
            return (int)lowerBound;
        }

        if((maxNumOfPixels < 0) && (minSideLength < 0)){
            return 1;
        }else if(minSideLength < 0){
            return (int)lowerBound;
        }else{
            return (int)upperBound;
        }
    }

    /**
     * Reads count bytes as an unsigned number. Bytes 12 34 read as 0x1234 big-endian and as 0x3412
     * little-endian.
     */
    private static int readBytesValue(byte[] buffer,int offset,int count,boolean littleEndian){
        int value = 0;
        int step = 1;
        if(littleEndian){
            offset += count - 1;
            step = -1;
        }
        while(count-- > 0){
            value = (value<<8)|(buffer[offset]&0xFF);
            offset += step;
        }
        return value;
    }
    
    /**
     * Compresses the frame to a quality-100 JPEG in memory and decodes it with a 51200-pixel cap.
     * For example, 1280x720 gets sample size 8, giving 160x90. Returns null on any exception.
     */
    public static synchronized Bitmap yuvToBitmap(byte[] data, int width, int height) {
        Bitmap bmp = null;
    	try {
			YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
			if (image != null) { 
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
				bmp = decodeSampled(stream.toByteArray(), 50 * 1024);
				
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        	return bmp;
    }
	
	/**
	 * Uses BT.601 limited-range YUV-to-RGB formulas. Each pixel reads its own Y and the VU pair of
	 * its 2x2 block from the plane after the luma, so data needs at least width*height*3/2 bytes.
	 */
	public static synchronized Bitmap nv21ToBitmap(byte[] data, int width, int height){
		Bitmap bmp = null;
		int yLength = width * height;
		
		int[] mapPixels = new int[yLength];
		
		int y, u, v;
		int r, g, b;
		
		for(int j = 0; j < height; j++) 
		{
			for(int i = 0; i < width; i++)
			{
				y = (0xff & ((int) data[j*width + i]));						
				// NV21 stores V before U in each pair. For width 8, pixel (3,5) reads V at
				// yLength+18 and U at yLength+19.
				u = (0xff & ((int) data[yLength + (j >> 1) * width + (i & ~1) + 1]));
				v = (0xff & ((int) data[yLength + (j >> 1) * width + (i & ~1) + 0]));
				
				// Clamping Y to 16 keeps the luma term from going negative.
				y = y < 16 ? 16 : y;
				
				r = Math.round(1.164f*(y-16) + 1.596f*(v-128));
				g = Math.round(1.164f*(y-16) - 0.813f*(v-128) - 0.391f*(u-128));
				b = Math.round(1.164f*(y-16) + 2.018f*(u-128));
				
				r = r < 0 ? 0 : (r > 255 ? 255 : r);
				g = g < 0 ? 0 : (g > 255 ? 255 : g);
				b = b < 0 ? 0 : (b > 255 ? 255 : b);
				
				
				// Packed as ARGB_8888 ints, with red in bits 16-23 and blue in the low byte.
				mapPixels[j*width + i] = 0xff000000 + (r << 16) + (g << 8) + b;
				
			}		
			
		}
		
		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(mapPixels, 0, width, 0, 0, width, height);
		
		return bmp;
	}
}
