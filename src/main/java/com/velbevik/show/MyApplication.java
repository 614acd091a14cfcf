/*
 * Runs process-wide setup and holds in-memory state shared between screens. onCreate gives the
 * application context to Config, UserConfig and CameraStore, then starts AppInitThread. The
 * remaining fields are a private bitmap copy, two paths, an action type, a detect-failure count,
 * promotion info and two Weixin result flags. They live only in this object, behind getters and
 * setters. initFolders creates the Common directory tree.
 */
package com.velbevik.show;

import android.app.Application;
import android.graphics.Bitmap;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.server.data.PromotionMakeupInfo;

import java.io.File;

public class MyApplication extends Application {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = MyApplication.class.getSimpleName();
	
	/**
	 * A public static mutable array that starts null; nothing in this class assigns it.
	 */
	public static float Corekey[] = null;

	private Bitmap mTempCache;
	private String mPathForPuzzle;
	private String mPathForWriteArticle;
	/**
	 * The action type and the failure count both start at 0 for a new process.
	 */
	private int mActionType = 0;
	private int mDetectFailedNum = 0;
	private PromotionMakeupInfo mPromotionMakeupInfo;
	private boolean mIsWeixinShareSucceed = false;
	private boolean mIsWeixinLoginSucced = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// These three are set up on the main thread before init() starts the background thread.
		Config.getInstance().init(this);
		UserConfig.getInstance().setContext(this);
		CameraStore.getInstance().attachContext(this);
		init();
	}
	
	private void init() {
		AppInitThread itt = new AppInitThread(this);
		// The thread runs alongside the main thread; onCreate returns without waiting for it.
		itt.start();
	}
	
    @Override
    public void onTerminate() {
    	super.onTerminate();
    }
    
    /**
     * A null argument clears the cache and returns true. Otherwise a mutable ARGB_8888 copy is
     * stored, so the caller may recycle its own bitmap. If the copy throws, including an Error
     * such as OutOfMemoryError, the method returns false and the earlier cache stays in place.
     */
    public boolean setTempCache(Bitmap bitmap) {
    	if (null == bitmap) {
    		mTempCache = null;
    		return true;
    	} else {
    		try {
				mTempCache = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				return true;
			} catch (Exception e) {
				return false;
			} catch (Error e) {
				return false;
			}
    	}
    }
    
    /**
     * Returns the stored copy itself, so every caller shares one bitmap.
     */
    public Bitmap getTempCache() {
    	return mTempCache;
    }
    
    public String getPathForPuzzle() {
    	return mPathForPuzzle;
    }
    
    public void setPathForPuzzle(String path) {
    	this.mPathForPuzzle = path;
    }
    
    public String getPathForWriteArticle() {
    	return mPathForWriteArticle;
    }
    
    public void setPathForWriteArticle(String path) {
    	this.mPathForWriteArticle = path;
    }
    
    public int getActionType() {
    	return mActionType;
    }
    
    public void setActionType(int actionType) {
    	this.mActionType = actionType;
    }
    
    public int getDetectFailedNum() {
    	return mDetectFailedNum;
    }
    
    public void setDetectFailedNum(int failedNum) {
    	this.mDetectFailedNum = failedNum;
    }

    public boolean isWeixinShareSucceed() {
        return mIsWeixinShareSucceed;
    }

    public void setWeixinShareSucceed(boolean isSucceed) {
        this.mIsWeixinShareSucceed = isSucceed;
    }

    public boolean isWeixinLoginSucceed() {
        return mIsWeixinLoginSucced;
    }

    public void setWeinxinLoginSucceed(boolean isSucceed) {
        this.mIsWeixinLoginSucced = isSucceed;
    }

    public void setPromotionMakeupInfo(PromotionMakeupInfo makeupInfo) {
        this.mPromotionMakeupInfo = makeupInfo;
    }

    public PromotionMakeupInfo getPromotionMakeupInfo() {
        return mPromotionMakeupInfo;
    }
    
    /**
     * Creates each of the eight Common directories, with parents, when it is missing. The mkdirs
     * results are not checked, so the method returns normally even if a directory could not be
     * made.
     */
    final void initFolders() {
    	File path = null;
		path = new File(Common.STYLES_DIR_PATH);
		if (!path.exists())
			path.mkdirs();

		path = new File(Common.SERVER_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.TEMPLATE_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.MAKEUP_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.DAILY_MAKEUP_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.MAKEUP_TEMPLATE_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.HAIR_TEMPLATE_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
		
		path = new File(Common.HAIR_DIR_PATH);
		if (!path.exists())
			path.mkdirs();
	}
}
