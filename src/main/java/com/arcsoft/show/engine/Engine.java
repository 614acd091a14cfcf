package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.R;
import com.velbevik.show.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * @brief 特效引擎类。
 * <p/>包含初始化和调度插件模块的接口。
 */
public class Engine {
	/**
	 * Key pair returned by getAppKey.
	 */
	public static class AppKey {
		public String appKey;
		public String appSecret;
	}

	final static String TAG = Engine.class.getSimpleName();

	private static Engine instance;

	final Object lock = new Object();
	
	boolean initialized;

	Context context;

	OnInitParamsListener initListener;

	StyleMgr styleMgr;
	FeatureStore featureStore;
	MakeupStore makeupStore;
	HairGroup hairGroup;

	private String templateDir;

	private FaceLibBridge nativeEngine;
	
	private int[] featurePoints;
	private int[] pointsSet2;
	private int[] pointsSet3;

	/**
	 * Lazy singleton without synchronization; the first call is expected from a single thread.
	 */
	public static Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}

		return instance;
	}

	/**
	 * @brief 初始化引擎，在后台线程加载资源。
	 * @param context 应用程序的上下文。
	 */
	public void init(Context context, OnInitParamsListener listener) {
		// Cleared before the load thread starts so getters block until it signals completion.
		this.initialized = false;

		this.context = context;
		this.initListener = listener;
		this.nativeEngine = new FaceLibBridge(this.context);
		this.styleMgr = new StyleMgr();
		this.featureStore = new FeatureStore();
		this.makeupStore = new MakeupStore();
		this.hairGroup = new HairGroup();

		EngineLoadThread initThread = new EngineLoadThread(this);
		initThread.start();
	}

	private void waitForInit() {
		try {
			synchronized (this.lock) {
				// A single if, not a loop, so a spurious wakeup or interrupt returns with
				// initialized still false and the getter then throws.
				if (!this.initialized) {
					this.lock.wait();
				}
			}
		} catch (InterruptedException e) {
			LogUtils.debug(TAG, e.getMessage());
		}
	}

	/**
	 * Blocks the caller until the background load finishes; throws IllegalStateException if the
	 * wait ends without initialization.
	 */
	public StyleMgr getStyleMgr() throws IllegalStateException {
		if (!this.initialized) {
			waitForInit();

			if (!this.initialized) {
				throw new IllegalStateException("mInit == false.");
			}
		}

		return this.styleMgr;
	}

	public FeatureStore getFeatureStore() throws IllegalStateException {
		if (!this.initialized) {
			waitForInit();

			if (!this.initialized) {
				throw new IllegalStateException("mInit == false.");
			}
		}

		return this.featureStore;
	}

	public MakeupStore getMakeupStore() throws IllegalStateException {
		if (!this.initialized) {
			waitForInit();

			if (!this.initialized) {
				throw new IllegalStateException("mInit == false.");
			}
		}

		return this.makeupStore;
	}

	public HairGroup getHairGroup() throws IllegalStateException {
		if (!this.initialized) {
			waitForInit();

			if (!this.initialized) {
				throw new IllegalStateException("mInit == false.");
			}
		}

		return this.hairGroup;
	}

	/**
	 * @brief 随机获取一个特效。
	 * @return 特效对象。
	 */
	public Style getStyleRandom() {
		return getStyleMgr().getStyleRandom();
	}

	/**
	 * @brief 获取应用密钥。
	 */
	public AppKey getAppKey(final String packageName) {
		AppKey appkey = new AppKey();
		appkey.appKey = "YOUR_APP_KEY";
		appkey.appSecret = "YOUR_APP_SECRET";
		return appkey;
	}

	/**
	 * @brief 设置人脸关键点。
	 */
	public void setFeaturePoints(final int[] point) {
		// Points are adjusted in place before caching, so the caller's array is modified and kept
		// by reference.
		copyMirroredPoints(point);
		this.featurePoints = point;
	}

	/**
	 * @brief 处理视频帧数据，返回人脸信息。
	 * @param width 视频宽度。
	 * @param height 视频高度。
	 * @param photo 视频帧数据。
	 * @param fr 人脸区域数据。
	 * @param featurePoints 保存并返回人脸关键点坐标的一维数组。
	 * @param isFast 计算速度优先。
	 */
	public void processFrame(final int width, final int height, final byte[] photo,
							 final int[] fr, final int[] featurePoints, final boolean isFast) {
		processFrameUpdate(width, height, photo, fr, featurePoints, isFast, true);
	}

	/**
	 * @brief 处理视频帧数据，返回人脸信息。
	 * @param width 视频宽度。
	 * @param height 视频高度。
	 * @param photo 视频帧数据。
	 * @param fr 人脸区域数据。
	 * @param featurePoints 保存并返回人脸关键点坐标的一维数组。
	 * @param isFast 计算速度优先。
	 * @param cache 是否保存关键点。
	 */
	public void processFrameUpdate(final int width, final int height, final byte[] photo,
							 final int[] fr, final int[] featurePoints, final boolean isFast, boolean cache) {

		// Fills featurePoints with the outline; with cache true the same array is stored, so later
		// writes by the caller change the cached points.
		nativeEngine.getOutline(width, height, photo, fr, featurePoints, isFast);
		if (cache) {
			copyMirroredPoints(featurePoints);
			this.featurePoints = featurePoints;
		}
	}

	/**
	 * @brief 设置人脸特征数据。
	 */
	public void setFeatureData(final int[] pixels, final int[] im_draw, final int[] param, final byte[] points) {
		copyMirroredPoints(pixels);
		this.featurePoints = pixels;
		this.pointsSet2 = im_draw;
		this.pointsSet3 = param;

		if (nativeEngine != null) {
			// param must hold at least four values, used as the face rectangle passed to the
			// native side.
			nativeEngine.setFaceRect(points, 1L, param[0], param[1], param[2], param[3]);
		}
	}

	/**
	 * @brief 载入图像并提取特征数据。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void applyFeatureMask(final Bitmap bitmap, final int[] pixels, final int[] im_draw, final int[] param, final byte[] points) {
		applyFeatureMaskUpdate(bitmap, pixels, im_draw, param, points, true);
	}

	/**
	 * @brief 载入图像并提取特征数据。
	 * @param bitmap 待处理的Bitmap图像。
	 * @param cache 是否保存特征数据。
	 */
	public void applyFeatureMaskUpdate(final Bitmap bitmap, final int[] pixels, final int[] im_draw, final int[] param,
									   final byte[] distance, boolean cache) {
		// Does nothing when no bitmap is given or the native bridge is missing.
		if (bitmap != null && nativeEngine != null) {

			nativeEngine.loadImage(bitmap, pixels, im_draw, param, distance);
			if (cache) {
				this.pointsSet2 = im_draw;
				this.pointsSet3 = param;
			}
		}
	}

	/**
	 * @brief 载入模型文件。
	 * @param pszModelFiles 待加载的模型文件。
	 * @param isFast 速度优先。
	 */
	public void processTemplate(final String pszModelFiles, final boolean isFast, final int nFaceIndex) {
		nativeEngine.loadModel(pszModelFiles, templateDir, isFast, nFaceIndex);
	}

	/**
	 * @brief 为指定特效载入模型。
	 * @param style 特效。
	 * @param isFast 速度优先。
	 */
	public void applyStyle(final Style style, final boolean isFast, final int nFaceIndex) {
		style.loadModel(templateDir, isFast, nFaceIndex);
	}

	/**
	 * @brief 获取模型数据。
	 */
	public String getModel() {
		return nativeEngine.saveModel();
	}

	/** 异步处理特效 */
	public void processStyle(final Bitmap photo, final int nFaceIndex, final boolean isFast, Style style, OnProcessListener listener) {
		// Runs only when all three cached point sets exist; otherwise the listener is never
		// called.
		if (photo != null && featurePoints != null && pointsSet2 != null && pointsSet3 != null) {
			style.processAsync(photo, nFaceIndex, templateDir, isFast, featurePoints, pointsSet2, pointsSet3, listener);
		}
	}

	/** 异步处理特效 */
	public void processStyleWithPoints(final Bitmap photo, final int nFaceIndex, final boolean isFast,
			final int[] pixels, final int[] im_draw, final int[] param, Style style, OnProcessListener listener) {
		if (photo != null) {
			style.processAsync(photo, nFaceIndex, templateDir, isFast, pixels, im_draw, param, listener);
		}
	}

	/** 同步处理特效 */
	public void renderStyle(final Bitmap photo, final int nFaceIndex, final boolean isFast, Style style) {
		if (photo != null && featurePoints != null && pointsSet2 != null && pointsSet3 != null) {
			style.processSync(photo, nFaceIndex, templateDir, isFast, featurePoints, pointsSet2, pointsSet3);
		}
	}

	/** 同步处理特效 */
	public void renderStyleWithPoints(final Bitmap photo, final int nFaceIndex, final boolean isFast,
			final int[] pixels, final int[] im_draw, final int[] param, Style style) {
		if (photo != null) {
			style.processSync(photo, nFaceIndex, templateDir, isFast, pixels, im_draw, param);
		}
	}

	/**
	 * @brief 运用美妆（异步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void processMakeup(final Bitmap bitmap, final int nFaceIndex, final String fmPathName, OnProcessListener listener) {
		if (bitmap != null) {
			// Unlike renderMakeup, the cached point sets are passed on even when null.
			nativeEngine.processAsync(bitmap, nFaceIndex, fmPathName, featurePoints, pointsSet2, pointsSet3, listener);
		}
	}

	/**
	 * @brief 运用美妆（异步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void processMakeupWithPoints(final Bitmap bitmap, final int nFaceIndex, final String fmPathName,
			final int[] pixels, final int[] im_draw, final int[] param, OnProcessListener listener) {
		if (bitmap != null) {
			nativeEngine.processAsync(bitmap, nFaceIndex, fmPathName, pixels, im_draw, param, listener);
		}
	}

	/**
	 * @brief 运用美妆（同步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void renderMakeup(final Bitmap bitmap, final int nFaceIndex, final String fmPathName) {
		if (bitmap != null && featurePoints != null && pointsSet2 != null && pointsSet3 != null) {
			nativeEngine.process(bitmap, nFaceIndex, fmPathName, featurePoints, pointsSet2, pointsSet3);
		}
	}

	/**
	 * @brief 异步处理，需已设置全部特征数据。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void processHair(final Bitmap bitmap, final int nFaceIndex, final String dirName, OnProcessListener listener) {
		if (bitmap != null && featurePoints != null && pointsSet2 != null && pointsSet3 != null) {
			nativeEngine.processAsync(bitmap, nFaceIndex, dirName, featurePoints, pointsSet2, pointsSet3, listener);
		}
	}

	/**
	 * @brief 运用美妆（同步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void renderMakeupWithPoints(final Bitmap bitmap, final int nFaceIndex, final String fmPathName,
			final int[] pixels, final int[] im_draw, final int[] param) {
		if (bitmap != null) {
			nativeEngine.process(bitmap, nFaceIndex, fmPathName, pixels, im_draw, param);
		}
	}

	/**
	 * @brief 设置发型。
	 * @param dir 发型文件夹，包含hs.hs、jpg.jpg和mask.jpg。
	 */
	public void processImageDir(final String dir, final long nFaceIndex, final boolean isFirst) {
		if (dir != null && dir.length() != 0) {
			// dir must end with a path separator, since the file names are appended directly.
			String hsFile = dir + "hs.hs";
			String jpgFile = dir + "jpg.jpg";
			String maskJpgFile = dir + "mask.jpg";
			nativeEngine.setHairStyle(hsFile, jpgFile, maskJpgFile, nFaceIndex, isFirst);
		}
	}

	/**
	 * @brief 设置发型文件。
	 */
	public void processImageFiles(final String hsFile, final String jpgFile, final String maskJpgFile,
								 final long nFaceIndex, final boolean isFirst) {
		nativeEngine.setHairStyle(hsFile, jpgFile, maskJpgFile, nFaceIndex, isFirst);
	}

	/**
	 * @brief 获取发型关键点。
	 * @param points 保存并返回关键点坐标的一维数组。
	 */
	public void setLandmarks(final int[] points) {
		nativeEngine.getHairPoints(points);
	}

	/**
	 * @brief 运用美颜（异步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void processBeauty(final Bitmap bitmap, final int nFaceIndex, final String beautyFiles, OnProcessListener listener) {
		if (bitmap != null) {
			nativeEngine.beginEditAsync(bitmap, nFaceIndex, beautyFiles, featurePoints, pointsSet2, pointsSet3, listener);
		}
	}

	/**
	 * @brief 运用美颜（同步）。
	 * @param bitmap 待处理的Bitmap图像。
	 */
	public void renderBeauty(final Bitmap bitmap, final int nFaceIndex, final String beautyFiles) {
		// No null checks here; bitmap and the cached points go straight to the native call.
		nativeEngine.beginEdit(bitmap, nFaceIndex, beautyFiles, featurePoints, pointsSet2, pointsSet3);
	}

	/**
	 * @brief 根据关键点调整图像。
	 * @param bmp 待处理的图像。
	 */
	public void processBitmapPoints(final Bitmap bmp, final int[] im_draw) {
		nativeEngine.adjust(bmp, im_draw);
	}

	/**
	 * @brief 根据关键点调整图像区域。
	 */
	public void processBitmapRegion(final Bitmap cBuff, final int wSrc, final int hSrc, final int wDst,
									final int hDst, int[] im_draw, boolean updateHair) {
		nativeEngine.adjustPoint(cBuff, wSrc, hSrc, wDst, hDst, im_draw, updateHair);
	}

	/**
	 * @brief 释放资源函数。
	 */
	public void release() {
		// Only ends hair editing on the native bridge; the singleton and its stores stay in place.
		nativeEngine.endEditHair();
	}

	final void getTemplateDir() {
		Resources res = this.context.getResources();
		InputStream is = null;
		try {
			is = res.openRawResource(R.raw.template_dir);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			for (String line; (line = reader.readLine()) != null;) {
				// Every line, including the last, is followed by CRLF, so templateDir ends with a
				// line break.
				sb.append(line  + "\r\n");
			}
			
			// On a missing resource or read error templateDir stays unchanged and errors are only
			// logged.
			this.templateDir = sb.toString();
		} catch (Resources.NotFoundException e) {
			LogUtils.debug(TAG, e.getMessage());
		} catch (IOException e) {
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtils.debug(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	public static Bitmap loadBitmapAsset(AssetManager assetManager, final String assetPath) {
		
		Bitmap bitmap = null;
		
		InputStream is = null;
		try {
			is = assetManager.open(assetPath);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtils.debug(TAG, e.getMessage());
				}
			}
		}
		
		return bitmap;
	}
	
	public interface OnInitParamsListener {
		public void onInitSuccess();
		public void onInitFailed();
	}
	
	public interface OnProcessListener {
		public void onProcessed(final Bitmap bitmap);
	}

	/** 将部分关键点坐标复制到对应位置。 */
	private void copyMirroredPoints(int[] pixels) {
		// Needs at least 76 entries, the highest index written being 75; coordinates are stored as
		// x,y pairs, so each copy moves one point.
		if (pixels != null && pixels.length >= 76) {
			pixels[52] = pixels[42];
			pixels[53] = pixels[43];
			pixels[74] = pixels[64];
			pixels[75] = pixels[65];
		}
	}
}
