package com.dorrirel.FlawlessFace;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.velbevik.show.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FlawlessFaceLib {

	public final static int Max_Face_Num = 20;
	public final static int ALL_Outline_Num = 95; // 脸形状的点数量
	public final static int Screen_Outline_Num = 24; // 屏幕上脸轮廓点的数量
	/**
	 * Orientation codes start at 1 and are not degrees: 0° is 1 and 180° is 4.
	 */
	public final static int Orient_0 = 1;
	public final static int Orient_90 = 2;
	public final static int Orient_270 = 3;
	public final static int Orient_180 = 4;
	public final static int Orient_30 = 5;
	public final static int Orient_60 = 6;
	public final static int Orient_120 = 7;
	public final static int Orient_150 = 8;
	public final static int Orient_210 = 9;
	public final static int Orient_240 = 10;
	public final static int Orient_300 = 11;
	public final static int Orient_330 = 12;

	private static final String LOG_TAG = FlawlessFaceLib.class
			.getSimpleName();

	/**
	 * Set only by InitLib and cleared by FreeLib; nothing here guards it across threads.
	 */
	public static boolean bIntial = false; // 是否已初始化
	public static AssetManager assetMgr = null;

	static {
		// Both native libraries load when the class is first used; a missing one throws
		// UnsatisfiedLinkError.
		System.loadLibrary("arcsoft_hairsalon");
		System.loadLibrary("DorriRelFlawlessFace-v7");
	}

	public static native void LoadImage(Bitmap bmp, int[] Outline,
			int[] MaxCount, int[] nPoint, byte[] nData, boolean bDeleteModel);

	private static native void SetAssetManager(AssetManager mgr, String strExPath);

	private static native void Init();

	private static native void Done();

	private static native void DecryptData(byte[] data, int nLen);

	public static native void LoadModel(String roipath, String matrixfile,
			boolean isProcSinglePhoto, int index);

	public static native String SaveModel();

	public static native int SaveBigImage(String savePath, int orient,
			int phoneOrient, int left, int top, int right, int bottom,
			int width, int height, boolean updata, int[] outline,
			int[] maxCount, int[] point, int[] rectPoint, String roiPath,
			String hairPath, String makeupPath, int makeupNum,
			boolean removeHair, int[] hairPoints, int quality, int flag,
			boolean saveCorrectData, String extraPath);

	public static native String BaseString(byte[] Output);

	public static native void Process(Bitmap mbitmap, int ProcType,
			int PhoneOrient, String roipath, int[] Outlinepara, int[] MaxCount,
			int[] nPoint, boolean updata, int[] nRectPoint, int[] nRectSize,
			int nUseFlag);

	public static native void CloneEffect(Bitmap bitmap);

	public static native void SetFaceRect(byte[] pImageBuffer, long lockhandle,
			int width, int height, int nFlag0, int nFlag1);

	public static native void Adjust(Bitmap bmp, int[] pixel);

	public static native void BeginEdit(Bitmap bmp, int ProcType,
			int PhoneOrient, String roipath, int[] Outlinepara, int[] MaxCount,
			int[] nPoint, boolean updata, int[] nRectPoint, int[] nRectSize,
			int nUseFlag, boolean bSaveCorrectData);

	public static native void EndEditHair();

	public static native void AdjustPoint(Bitmap bmp, int x,int y,int w,int h,int[] pixel, boolean bChangeMatrix);
	// 查看某一点的覆盖情况
	public static native void Getpuzzlevalue(int x,int y,int w,int h,float[] retValue);
	// 复制图像
	public static native void CopyImage(Bitmap src, Bitmap dst);
	/**
	 * 抠图函数
	 *
	 * @param bitmap
	 *            原图
	 * @param classPath
	 *            模板名称
	 */
	public static native String CropBitmap(Bitmap bitmap, String classPath);

	// 设置发型
	public static native void SetHairStyle(String hairPath, String valid_path,
			String rootPath, long makeup_num, boolean bRemoveHair);

	// 获取头发控制点的位置信息，x,y,x,y....
	public static native void GetHairPoints(int[] HairPoint);

	public static native void DisableHairAndGlass(boolean disFlag);

	public static Bitmap read_file_jpg(String filename) {
		InputStream fDat = null;
		byte[] buf = null;
		int len = 0;
		Bitmap bmp = null;

		try {
			// Needs InitLib to have set assetMgr; otherwise this throws NullPointerException,
			// which is not caught.
			fDat = assetMgr.open(filename);
			if (null == fDat)
				return null;
			LogUtils.debug(LOG_TAG, "read_file_jpg");
			// available() is taken as the asset's full size, and one read() is assumed to fill the
			// buffer.
			len = fDat.available();
			buf = new byte[len];

			fDat.read(buf);
			fDat.close();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

			mBmp = BitmapFactory.decodeByteArray(buf, 0, len, opts);

			if (mBmp == null)
				return null;

			int Width = mBmp.getWidth();
			int Height = mBmp.getHeight();

		} catch (IOException ex) {
			LogUtils.error(LOG_TAG, ex.getMessage());
			return null;
		} catch (OutOfMemoryError ex) {
			LogUtils.error(LOG_TAG, ex.getMessage());
		}

		// The result goes into static mBmp, so a second call replaces the first bitmap without
		// recycling it.
		bmp = mBmp;
		return bmp;
	}

	/**
	 * Shared by read_file_jpg and recycle_bitmap; after recycle_bitmap, bitmaps returned earlier
	 * are recycled too.
	 */
	public static Bitmap mBmp = null;

	public static void recycle_bitmap() {
		if (null != mBmp) {
			mBmp.recycle();
			mBmp = null;
		}
	}

	public static InputStream open_file_binary(String filename) {
		InputStream stream = null;
		try {
			// Tries the asset first; only FileNotFoundException falls back to opening filename as
			// a file path.
			stream = assetMgr.open(filename);
			if (null == stream)
				return null;

			int nLen = stream.available();
			{
				boolean bMarked = stream.markSupported();
				if (!bMarked)
					LogUtils.debug(LOG_TAG, "markSupported = flase");
			}
			// Marks the start with the whole length as limit, so seek_file_binary can reset() and
			// skip from offset 0.
			stream.mark(nLen);
		} catch (IOException ex) {
			LogUtils.error(LOG_TAG, ex.getMessage());
			if (ex instanceof FileNotFoundException) {
				try {
					// Buffered, since a FileInputStream does not support mark and seek_file_binary
					// resets to it.
					stream = new BufferedInputStream(new FileInputStream(filename));
					int nLen = stream.available();
					{
						boolean bMarked = stream.markSupported();
						if (!bMarked)
							LogUtils.debug(LOG_TAG, "markSupported = flase");
					}
					stream.mark(nLen);
				} catch (Exception e) {
					LogUtils.error(LOG_TAG, e.getMessage());
				}
			}
		}

		return stream;
	}

	public static int get_file_length(String filename) {
		InputStream stream = null;
		int nLength = 0;
		// With no AssetManager set, returns 0 without trying the file path.
		if (null != assetMgr) {
			try {
				stream = assetMgr.open(filename);
				if (null == stream)
					return 0;

				nLength = stream.available();
			} catch (IOException ex) {
				LogUtils.error(LOG_TAG, ex.getMessage());
				if (ex instanceof FileNotFoundException) {
					try {
						stream = new FileInputStream(filename);
						nLength = stream.available();
					} catch (Exception e) {
						LogUtils.error(LOG_TAG, e.getMessage());
					}
				}
			} finally {
				// The stream opened only to measure is always closed, whichever source it came
				// from.
				if (null != stream) {
					try {
						stream.close();
					} catch (Exception e) {
						LogUtils.error(LOG_TAG, e.getMessage());
					}
				}
			}
		}

		return nLength;
	}

	public static int get_file_length(InputStream stream) {
		int nLength = 0;
		// -1 means no stream, while 0 can mean an empty file or a failed available().
		if (null == stream)
			nLength = -1;
		else {
			try {
				nLength = stream.available();
			} catch (IOException ex) {
				LogUtils.error(LOG_TAG, ex.getMessage());

			}
		}

		return nLength;
	}

	/**
	 * Offsets are absolute: each seek resets to the mark first, then skips, e.g. offset 100 lands
	 * at byte 100 whatever was read.
	 */
	public static int seek_file_binary(InputStream stream, int offset) {
		int read;
		if (null == stream)
			read = -1;
		else {
			read = 0;
			try {
				stream.reset();
				read = (int) stream.skip(offset);
				// A short skip is logged only; the caller must compare the result with offset.
				if (read != offset)
					LogUtils.debug(LOG_TAG, "len="+read+";pos="+offset);
			} catch (IOException ex) {
				LogUtils.error(LOG_TAG, ex.getMessage());
			}
		}

		return read;
	}

	public static int read_file_binary(InputStream stream, byte[] dst, int len) {
		int read = 0;

		if (null == stream)
			return read;

		if (null == dst)
			return read;
		try {

			// Reads at most len bytes and may return fewer, or -1 at end of stream.
			read = stream.read(dst, 0, len);

		} catch (IOException ex) {
			LogUtils.error(LOG_TAG, ex.getMessage());
		}

		return read;
	}
	
	public static void close_file_binary(InputStream stream) {
		if (null == stream)
			return;
		else {
			try {
				stream.close();
			} catch (IOException ex) {
				LogUtils.error(LOG_TAG, ex.getMessage());
			}
		}
	}

	public static native void GetOutLine(int orient, int phone_orient,
			byte[] imgundo, int[] lShaped, int[] rPoint, boolean updatRect0);

	public static void InitLib(AssetManager assetmanager) {
		assetMgr = assetmanager;
		// The native side gets the external storage root as its extra path.
		File file = Environment.getExternalStorageDirectory();
		SetAssetManager(assetMgr, file.getAbsolutePath().toString());
		// bIntial is set only after Init returns.
		Init();
		bIntial = true;
	}

	public static void FreeLib() {
		Done();
		bIntial = false;
	}

	public static Bitmap CreateBitmap(String strJPEGPath, boolean bLoImg) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size; it returns no bitmap.
		opts.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(strJPEGPath, opts);
		if (bLoImg) {
			// Low-res mode halves both sides when either is over 1024, e.g. 2048x1536 decodes to
			// 1024x768.
			if (opts.outWidth > 1024 || opts.outHeight > 1024)
				opts.inSampleSize = 2;
			else {
				opts.inSampleSize = 1;
			}
		} else
			opts.inSampleSize = 1;

		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmp = BitmapFactory.decodeFile(strJPEGPath, opts);

		if (bmp == null)
			return null;

		// Returns a mutable ARGB_8888 copy; the decoded bitmap is recycled.
		Bitmap InBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		int b = InBmp.getWidth();
		int d = InBmp.getHeight();

		bmp.recycle();

		return InBmp;

	}
}
