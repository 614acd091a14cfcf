/*
 * Base still-capture mode that connects configuration entries to the camera engine and turns each
 * taken picture into a saved JPEG and a follow-up activity. init sizes the zoom bar and shows or
 * hides the flash control. checkParameters and afterInitParameters push the stored picture size,
 * flash mode and zoom into the engine and report the matching preview size, and onSettingNotify
 * repeats this when a setting changes. startCapture computes Orientation, passes this object to
 * the engine and sets cameraState to 8; onPictureTaken then crops, flips, encodes, saves and
 * starts the next activity. Face detection is paused around orientation updates, capture and pinch
 * zoom, and is switched back on when each of these ends.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.CameraProfile;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.ArcGlobalDef;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class ModeBaseCamera extends AbsCameraMode implements View.OnTouchListener, CameraEngine.PictureCallback,
		CameraEngine.PostViewCallback, CameraEngine.ShutterCallback {
	
	/* GLOBAL */
	private static final String LOG_TAG = "ModeBaseCamera ";
	public ModeBaseCamera(Context context) {
		super(context);
	}
	
	public ModeBaseCamera(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public ModeBaseCamera(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected Animation animation;
	/**
	 * Rotation passed to imageSaver.saveImage; updateOrientation sets it, and startCapture calls
	 * updateOrientation before each shot.
	 */
	protected int Orientation = 0;
	protected boolean isBusy = false;
	/**
	 * Set when setFocusPoint fires a capture event because config entry 16781351 holds 2;
	 * startCapture clears it.
	 */
	protected boolean isFaceCaptureTriggered = false;
	/**
	 * Finger span and zoom level recorded by onTouchEventBegin; onTouchEventEnd scales the zoom by
	 * the span ratio measured against them.
	 */
	private float zoomSpan = 0.0F;
	private int startZoom = 0;
	
	@Override
	public boolean init(ModeBaseInfo initInfo) {
		boolean bRet = super.init(initInfo);
		
		// Extra setup runs only when the base init succeeds; on failure the false result is
		// returned unchanged.
		if (bRet) {

			logTimer.markI();
			
			// The flash control is shown only when config entry 16781321 reports supported, the
			// same entry checkParameters applies as the flash mode.
			if(configMgr.getConfigResult(16781321).supported) {
				topBar.setFlashVisibility(true);
			} else {
				topBar.setFlashVisibility(false);
			}

			MParameters cameraParameters = cameraEngine.getMParameters();
			// The seek bar range is 0..getMaxZoom, and the zoom change listener is registered only
			// when smooth zoom is also supported.
			if(cameraParameters.isZoomSupported()) {
				int maxZoom = cameraParameters.getMaxZoom();
				zoomSeekbar.setZoomRange(0, maxZoom);
				if(cameraParameters.isSmoothZoomSupported()) {
					cameraEngine.setZoomChangeListener(this);
				}
			}
			
			timerUI.setVisibility(false);
			LogUtils.log(4, LOG_TAG + "addComponent cost: " + logTimer.get_I_TimeSpace());
			logTimer.markII();
	
			LogUtils.log(4, LOG_TAG + "init basecamera cost: " + logTimer.get_II_TimeSpace());
		
		}

		return bRet;
	}
	
	@Override
	protected void resetParameters(MParameters cameraParameters) {
		LogUtils.log(4, LOG_TAG + "unInitEngineParamByMode remove face, object, FR");
	}
	
	@Override
	public void uninit() {
		// Face detection is switched off before onPrepare and the base teardown.
		if (null != faceController)
			faceController.enableFaceDetection(false);
		
		onPrepare();		
		super.uninit();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = super.onKeyUp(keyCode, event);

		// Only keys the base left unhandled are checked; Back returns true, which consumes it,
		// while cameraState is 8 (set by startCapture) or 16 (set by the self-portrait mode), and
		// leaves false in any other state.
		if (!bRet) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (8 == cameraState) {
					LogUtils.log(4, LOG_TAG + "capturing or focusing, can't quit");
					bRet = true;
					break;
				} 
				else if (16 == cameraState) {
					LogUtils.log(4, LOG_TAG + "go to preview, cancel selfshot timer, for key back down");
					bRet = true;
					break;
				}
				break;
			default:
				bRet = false;
			}
		}
		return bRet;
	}

	@Override	
	public void onPause() {
		LogUtils.log(4, LOG_TAG + "onPause <----");
		// State 16 is only logged here; every state then reaches the base onPause.
		switch (cameraState) {
		case 16:
			LogUtils.log(4, LOG_TAG + "go to preview , cancel selfshot timer, for onpause ");
			break;
		default:
			break;
		}
		super.onPause();
		LogUtils.log(4, LOG_TAG + "ModeCamera onPause mCameraState=" + cameraState + "---->");
	}

	/*
	 * Interfaces Implementation
	 */
	@Override
	public int onSettingNotify(int nType, Object pData) {

		int nRet = 0;

		// Each handled setting returns 0; pData must be the type its case casts to, MSize for
		// 117901313 and Integer for the others, or the cast throws.
		switch (nType) {
		case 117901313:
		{
			/*
			 * 0. The PreviewSize is decided by ImageSize, check if need change
			 * preview size
			 */
			MParameters cameraParameters = cameraEngine.getMParameters();
			/*
			 * 1. Set image size to engine, preview size no need to set
			 */
			cameraParameters.setPictureSize((MSize) pData);
			cameraEngine.setParameters(cameraParameters);
			/*
			 * 2. Calc preview size and notify UI for changing layout if
			 * necessary
			 */
			MSize previewSize = configMgr.findClosestSize(16781313, (MSize) pData, UIGlobalDef.screenSize, 1);
			listener.handleEvent(117571652, previewSize);
			LogUtils.log(4, LOG_TAG + "^^^ Set image size, new W:" + ((MSize) pData).width + " H:"
					+ ((MSize) pData).height);
			break;
		}
			
		case 117901318:
		{
			LogUtils.log(4, LOG_TAG + "^^^ Set Location Tag:" + pData);

			// Nothing is sent when listener is null; only an Integer 1 maps to true for event 41,
			// and any other value, including 0, sends false.
			if (null != listener) {
				if (1 == ((Integer) pData).intValue()) {	
					 listener.handleEvent(41, true);
				} else {
					 listener.handleEvent(41, false);
				}
			}

			break;
		}
			
		case 117901396:
		{
            MParameters cameraParameters = cameraEngine.getMParameters();
            // Flash mode goes through the same getMParameters, change, setParameters sequence as
            // the picture size case.
            cameraParameters.setFlashMode((Integer) pData);
            cameraEngine.setParameters(cameraParameters);			
			LogUtils.log(4, LOG_TAG + "^^^ Set flash mode:" + pData);
			break;
		}
			
		case 117901409:
		{
			// An Integer 1 switches face detection on; any other value switches it off.
			faceController.enableFaceDetection(1 == ((Integer) pData).intValue());

			break;
		}
			
		default:
			// Unknown settings go to the base class, whose result is returned.
			nRet = super.onSettingNotify(nType, pData);
		}

		return nRet;
	}
	
	@Override
	public void onEnter() {
		
	}

	@Override
	public void onExit() {
		
	}
	

	@Override
	public void onShutter() {	
	    int silenceState = getVolume();

	    // Vibrates only when getVolume returns 0.
	    if(silenceState == 0) {
	        // The pattern alternates wait and vibrate times in milliseconds: no wait, 100 on, 150
	        // off, 100 on; -1 plays it once without repeating.
	        long pattern[] = new long[4];              
	        pattern[1] = 100;
	        pattern[2] = 150;
	        pattern[3] = 100;
	        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	        vib.vibrate(pattern, -1); 
	    }
	}

	@Override
	public void onPostView(Object data) {
		LogUtils.log(4, LOG_TAG + "onPostView ....");
	}

	
	@Override
	protected void resetView() {
		
		super.resetView();
		
		// Face detection, paused by updateOrientation and pinch zoom, is resumed after the base
		// reset.
		if (null != faceController)
			faceController.enableFaceDetection(true);
	}

	@Override
	protected void updateBottomBar() {
		super.updateBottomBar();
	}
	
	@Override
	protected void onPrepare() {
		super.onPrepare();
	}
	
		
	protected void setFocusMode(int nExpectFocuseMode) {
		// Does nothing when focusController is null.
		if (focusController != null) {
			focusController.setFocusMode(nExpectFocuseMode);
		}
	}
	
	@Override
	protected boolean checkParameters(MParameters cameraParameters) {
		
		LogUtils.log(4, LOG_TAG + "Camera  initEngineCommonParam <----");
	
		// The engine is switched to camera mode first; picture size, flash mode and zoom are then
		// copied from entries 16781314, 16781321 and 16781315, each skipped when its entry is
		// unsupported, and the method always returns true.
		cameraEngine.setMode(CameraEngine.MODE.CAMERA);
		
		{
			ConfigMgr.MConfigResult aResult = configMgr.getConfigResult(16781314);
			if (aResult.supported) {
				MSize imageSize = (MSize)aResult.value;
				cameraParameters.setPictureSize(imageSize);
				LogUtils.log(4, LOG_TAG + "camera init, set iImageSize w "+ imageSize.width + " h" + imageSize.height);
			}
		}
		
		{		
			ConfigMgr.MConfigResult aResult = configMgr.getConfigResult(16781321);
			if (aResult.supported) {
				int nFlash = (Integer) aResult.value;
				cameraParameters.setFlashMode(nFlash);
				LogUtils.log(4, LOG_TAG + "camera init, set flashMode "+nFlash);
			}
		}
		
		{
			ConfigMgr.MConfigResult aResult = configMgr.getConfigResult(16781315);
			if (aResult.supported) {
				int zoomNum = (Integer)aResult.value;
				cameraParameters.setZoom(zoomNum);
				LogUtils.log(4, LOG_TAG + "camera init, get zoomNum: " + zoomNum + " set zoom " + zoomNum);
			}
		}
		
		// Face detection is switched on here whatever the stored settings hold.
		faceController.enableFaceDetection(true);
		
		
		LogUtils.log(4, LOG_TAG + "Camera  initEngineCommonParam ---->");
		
		return true;
	}
	
	@Override
	protected void afterInitParameters(MParameters cameraParameters) {
		/*
		 * 1. Calc preview size and notify UI for changing layout if necessary
		 */
		MSize imageSize =(MSize) configMgr.getConfigResult(16781314).value;
		MSize previewSize = configMgr.findClosestSize(16781313, imageSize, UIGlobalDef.screenSize, 1);
		listener.handleEvent(117571652, previewSize);
		LogUtils.log(4, LOG_TAG + "camera init, get previewSize" + previewSize.width + ","+previewSize.height);
				
		}

	protected MSize getCurrentImageSize()
	{
		// Returns 1x1 unless previewWidth is nonzero and modeName is set; in that case
		// JNI_UTILS.GetImageSize fills iMSize in place from those two values.
		MSize iMSize = new MSize(1, 1);
		
		if (previewWidth != 0 && null != modeName)
		{
			JNI_UTILS.GetImageSize(previewWidth, modeName, iMSize);
		}
        return iMSize;
    }
	
	protected void updateOrientation() {
		// Face detection paused here resumes through onCapturing(false) once the capture ends.
		faceController.enableFaceDetection(false);
	
		 // The primary camera uses modeArg2 plus 90 and the other camera modeArg1 plus 270, both
		 // modulo 360: modeArg2 = 270 gives 360 % 360 = 0, and modeArg1 = 180 gives 450 % 360 =
		 // 90.
		 if (configMgr.isPrimaryCamera())
			 Orientation = (modeArg2 + 90) % 360;
		 else
			 Orientation = (modeArg1 + 270) % 360;
		 
		LogUtils.log(4, LOG_TAG + "orientation = " + Orientation);
		
	}
	
	protected int setFocusPoint(int x, int y) {
		
		// The point goes to captureController as event 117571586; when entry 16781351 is supported
		// and holds 2, event 117571588 follows and isFaceCaptureTriggered is set, while 1 or 0
		// stop after the point. Without a captureController nothing happens, and the result is
		// always 0.
		if (captureController != null) {
			
			
			Point iPoint = new Point(x, y);
			captureController.handleEvent(117571586, iPoint);
			
			ConfigMgr.MConfigResult result = configMgr.getConfigResult(16781351);
			if (null != result && result.supported) {
				switch ((Integer) result.value) {
				case 2:
					isFaceCaptureTriggered = true;
					captureController.handleEvent(
							117571588, (Object) null); 
					break;
				case 1:
					break;
				case 0:
				default:
				}
			}

			
			
		}
		return 0;

	}

	@Override
	protected void onCapturing(boolean bCapturing) {
		super.onCapturing(bCapturing);
		
		// Face detection resumes only when capture ends; starting a capture leaves it as
		// updateOrientation set it.
		if (!bCapturing) {
			faceController.enableFaceDetection(true);
		}
	}
	
	

	@Override
	public boolean onGesture(int nMessage, int nParam1, int nParam2, int nParam3) {
		LogUtils.log(4, LOG_TAG + " onGestureCallback nMessage " + nMessage);
		// Gesture 4 sends command 117571659 first, then uses nParam1 and nParam2 as the focus
		// point; every gesture returns false.
		switch (nMessage) {
		case 4:
            onCommand(117571659, null);
            setFocusPoint(nParam1, nParam2);
			break;
		default:
			break;
		}
		return false;
	}
	
	protected int getJpegQuality(int jpegThumbnailQuality) {
		// From API 9 the quality comes from CameraProfile.getJpegEncodingQualityParameter with
		// entry 16777224's value and the given argument; older releases get a fixed 95.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int iEncodingLevel = (Integer) configMgr.getConfigResult(16777224).value;
			return CameraProfile.getJpegEncodingQualityParameter(iEncodingLevel,jpegThumbnailQuality);
		}
	
		return 95;
	}

	@Override
	public boolean startCapture() {

		// Cleared at each capture start.
		isFaceCaptureTriggered = false;
		
		// Orientation must be ready before the engine captures, because onPictureTaken saves with
		// it.
		updateOrientation();
		
		// Entry 16777225 selects burst mode; the two calls differ only in whether this object is
		// also passed as the first callback argument.
		boolean isBurstMode = (Boolean) configMgr.getConfigResult(16777225).value;
		
		if ( isBurstMode)
		{
			cameraEngine.startCapture(null, null, this, null);
		}
		else
		{
			cameraEngine.startCapture(this, null, this, null);
		}
		
		// onCapturing(true) runs before the state becomes 8, the value onKeyUp checks for Back.
		onCapturing(true);
		
		cameraState = 8;
		return true;

	}



	@Override
	public void onPictureTaken(byte[] bYuv) {
        
		
		// Analytics events are logged for the camera in use, and for action_type 2 or 3 of the
		// launching intent, before any image work.
		if (configMgr.isPrimaryCamera())
			MobclickAgent.onEvent(context, "selfcapture_backcapture");
		else
			MobclickAgent.onEvent(context, "selfcapture_frontcapture");

		int nFrom = ((Activity)context).getIntent().getIntExtra("action_type", 0);
		if(nFrom == 2)
		    MobclickAgent.onEvent(context,"beautify_capturephoto");
		else if(nFrom == 3)
		    MobclickAgent.onEvent(context,"makeup_capturephoto");
		
		LogUtils.log(4, LOG_TAG + "onPictureTaken <----");
		
		// A unique IMG_ .jpg path is made in the DCIM camera directory when modeOption is set,
		// otherwise in the hidden directory; an outside request replaces it below.
		if (modeOption) {
			modeName	 = JUtils.generateUniqueFilePath(ArcGlobalDef.DCIM_CAMERA_DIR, "IMG_", ".jpg");
		} else {
			modeName	 = JUtils.generateUniqueFilePath(ArcGlobalDef.HIDDEN_CAMERA_DIR, "IMG_", ".jpg");
		}
		// The bytes must be an encoded image format that BitmapFactory can read.
		Bitmap image = BitmapFactory.decodeByteArray(bYuv, 0, bYuv.length);
		
		boolean isPhotoWallCapture = false;
		// Square cropping is forced when previewHeight is 32768; otherwise it is the inverse of
		// the is_1to1 preference, whose default is true, so an unset preference means no crop.
		if(previewHeight == 32768)
		{
		    isPhotoWallCapture = true;
		}
		else
		{
		    isPhotoWallCapture = !PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("is_1to1", true);
		}
		
		if(true == isPhotoWallCapture)
		{
	        int w = image.getWidth();
	        int h = image.getHeight();
	        // The crop is the centred square of side min(w, h): for 1600x1200 it starts at x =
	        // (1600 - 1200) / 2 = 200, y = 0, and is 1200x1200.
	        int cw = w > h ? h : w;
	        int ch = w > h ? h : w;
	        Bitmap bitmap = Bitmap.createBitmap(image, 
	                w > h ? (w-h)/2 : 0, 
	                w > h ? 0 : (h-w)/2, 
	                        cw, 
	                        ch, 
	                 null, false);
		    image = bitmap;
		    
		}
		
		/* Flip the picture captured by the front camera */
		if (false == configMgr.isPrimaryCamera()) {
			image = BitmapUtils.flipBitmap(image, false, true);
		}

		/* Started from outside: take the result path from the intent */
		boolean bActionWaiting = ((Activity)context).getIntent().getBooleanExtra("is_from_outside", false);
		
		// For an outside request the intent's filename replaces the generated path, and
		// previewHeight is set to 0 so the routing below takes the branch listing 0 unless an
		// earlier branch matches.
		if(bActionWaiting)
		{
			previewHeight = 0;
			String strResultPath = ((Activity)context).getIntent().getStringExtra("filename");
			modeName = strResultPath;
		}
		
		//save bm JPG
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		if (null != image)
		{
			// The image is re-encoded as JPEG at quality 100 and saved with Orientation; only
			// after saving is the capture controller told it is done and face detection resumed by
			// onCapturing(false).
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			byte[] result = out.toByteArray();
		
			imageSaver.saveImage(result, modeName, true, Orientation, modeOption);
			
			captureController.onCaptureDone();
			onCapturing(false);
			
			Intent intent = new Intent();
			intent.putExtra("filename", 	modeName);
			intent.putExtra("source", 3);

			// Routing takes the first match: the direct-to-detect flag, then action_type 9, then
			// two sets of previewHeight values, each starting an activity for result with its own
			// request code (258, 289, 260, 258). When none matches, no activity starts; filename
			// and source 3 go with every branch.
			if (ArcGlobalDef.getDirectToDetect())
			{
				intent.setAction("velbevik.action.facedetect");
				((Activity) context).startActivityForResult(intent, 258);	
			}
			else if(((Activity)context).getIntent().getIntExtra("action_type", 0) == 9)
			{
                intent.setAction("velbevik.action.landscape");
                ((Activity) context).startActivityForResult(intent, 289);   
			}
			else if (previewHeight == 0 || previewHeight == 32768 || previewHeight == 5632 || previewHeight == 4098)
			{
				intent.setAction("velbevik.action.facebeautify");
				intent.putExtra("is_from_selfshow", ((Activity)context).getIntent().getBooleanExtra("is_from_selfshow", false));
                intent.putExtra("is_from_college", ((Activity)context).getIntent().getBooleanExtra("is_from_college", false));
                intent.putExtra("extra_is_from_writeacticle", ((Activity)context).getIntent().getBooleanExtra("extra_is_from_writeacticle", false));
                intent.putExtra("is_from_outside", bActionWaiting);
                intent.putExtra("is_from_wechat", ((Activity)context).getIntent().getBooleanExtra("is_from_wechat", false));
                intent.putExtra("wechat_transaction", ((Activity)context).getIntent().getStringExtra("wechat_transaction"));
                
                // Only previewHeight 4098 also forwards the caller's output extra and marks the
                // request as an image capture action.
                if(previewHeight == 4098)
                {
                    intent.putExtra("output",
                            (Parcelable) ((Activity)context).getIntent().getParcelableExtra("output"));
                    intent.putExtra("action_image_capture", true);
                }
                
				((Activity) context).startActivityForResult(intent, 260);	
			}
			else if (previewHeight == 16384
					|| previewHeight == 12800
					|| previewHeight == 12801
			        || previewHeight == 12802)
			{
				intent.setAction("velbevik.action.facedetect");
				// Makeup, hair and college extras are copied from the launching intent, with
				// defaults of -1 or 0 for missing numbers.
				intent.putExtra("extra_is_from_addmakeup", ((Activity)context).getIntent().getBooleanExtra("extra_is_from_addmakeup", false));
				intent.putExtra("extra_is_from_trymakeup", ((Activity)context).getIntent().getBooleanExtra("extra_is_from_trymakeup", false));
		        intent.putExtra("extra_is_from_tryhair", ((Activity)context).getIntent().getBooleanExtra("extra_is_from_tryhair", false));
		        intent.putExtra("extra_college_mid", ((Activity)context).getIntent().getStringExtra("extra_college_mid"));
		        
                intent.putExtra("college_cid", ((Activity)context).getIntent().getStringExtra("college_cid"));
                intent.putExtra("extra_college_gid", ((Activity)context).getIntent().getIntExtra("extra_college_gid", 0));
		        
                intent.putExtra("extra_trymakeup_filename", ((Activity)context).getIntent().getStringExtra("extra_trymakeup_filename"));
                intent.putExtra("extra_hair_template_id", ((Activity)context).getIntent().getIntExtra("extra_hair_template_id",-1));
                intent.putExtra("extra_hair_template_color_index", ((Activity)context).getIntent().getIntExtra("extra_hair_template_color_index",-1));
		        
				((Activity) context).startActivityForResult(intent, 258);
			}

			LogUtils.log(4, LOG_TAG + "onPictureTaken ---->");
		}

		
		return; 
	}
	
	@Override
	public boolean onTouchEventBegin(TouchEventDetector detector) {
		// When entry 16781315 is unsupported it returns true and leaves zoom alone; otherwise face
		// detection is paused, the current span and stored zoom become the baseline, the zoom bar
		// is shown and false is returned.
		ConfigMgr.MConfigResult result = configMgr.getConfigResult(16781315);
		
		if (!result.supported) {
			return true;
		}
		
		if (null != zoomSeekbar) {
			faceController.enableFaceDetection(false);
			zoomSpan = detector.getCurrentSpan();
			startZoom = (Integer)result.value;
			zoomSeekbar.showZoomBar();
			LogUtils.log(4, LOG_TAG + "OnMultiTouchBegin" + " mZoomSpan:" + zoomSpan + " mStartZoom:" + startZoom);
		}
		
		return false;
	}

	@Override
	public boolean onTouchEventEnd(TouchEventDetector detector) {
		if (null != zoomSeekbar) {
			MParameters cameraParameters = cameraEngine.getMParameters();
			float nSpanChanged = detector.getCurrentSpan() / zoomSpan;
			// The span ratio is halved around 1 to damp the gesture: a doubled span gives 2, then
			// (2 - 1) / 2 + 1 = 1.5. An exact ratio of 1 leaves the bar untouched.
			nSpanChanged = (nSpanChanged - 1) / 2 + 1;
			if (nSpanChanged != 1) {
				int zoomMax = cameraParameters.getMaxZoom();
				// Zoom is scaled about a point half the maximum below zero: startZoom 10 and max
				// 30 give 1.5 * (10 + 15) - 15 = 22.5, truncated to 22, then clamped to 0..max.
				int expectZoom = (int)(nSpanChanged * (startZoom + zoomMax / 2) - zoomMax / 2);
				if (expectZoom < 0) {
					expectZoom = 0;
				} else if (expectZoom > zoomMax) {
					expectZoom = zoomMax;
				} 
				zoomSeekbar.setZoomValue(expectZoom);
			}
		}
		
		return false;
	}

	@Override
	public void onTouchEventCancel(TouchEventDetector detector) {
		/*
		 * Resume after zoom
		 */
		LogUtils.log(4, LOG_TAG + "OnMultiTouchEnd");
		// Resumes face detection paused by onTouchEventBegin.
		faceController.enableFaceDetection(true);
	}
}
