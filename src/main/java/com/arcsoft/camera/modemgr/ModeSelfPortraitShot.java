/*
 * Self-portrait mode that captures on its own once detected faces hold steady. init registers a
 * face detection callback built for this instance, and onFaceDetected, reached through
 * forwardFaceResult, keeps a counter clamped to 0..15. The counter rises while the face count
 * repeats and a lone face stays near the preview centre; otherwise it resets or falls. At 10 in
 * state 1 the mode moves to state 16 and asks the capture controller to focus and shoot, and
 * dropping to 0 in state 16 backs out to state 1.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.R;

public class ModeSelfPortraitShot extends ModeBaseCamera  {
	/* GLOBAL */
	private static final String LOG_TAG = "ModeSelfPortraitShot ";
	public ModeSelfPortraitShot(Context context) {
		super(context);
	}
	
	public ModeSelfPortraitShot(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public ModeSelfPortraitShot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private boolean captureEnabled = false;
	private int faceStableCount = 0;
	private int lastFaceCount = 0;
	/**
	 * 10 starts the capture sequence and 15 caps the counter, so an off-centre lone face cancels
	 * within at most 15 results.
	 */
	private static final int FACE_STABLE_MIN = 10;
	private static final int FACE_STABLE_MAX = 15;
		
	@Override
	public boolean init(ModeBaseInfo initInfo) {
		boolean bRet = super.init(initInfo);
		if (bRet) {
		
			// Entry 16781329 is set to 3 before detection is enabled.
			configMgr.setConfigValue(16781329, Integer.valueOf(3));
			faceController.setCallback(faceDetectionCallback);
			setCaptureEnabled(true);
			bRet = true;
		}
		return bRet;
	}
	
	private CameraEngine.FaceDetectionCallback faceDetectionCallback = new FaceDetectionForwarder(this);
	
	@Override
	public void onPause() {

		if (canCapture()) {
			setCaptureEnabled(false);
		}

		super.onPause();
	}
	
	@Override
	public int handleEvent(int nEventID, Object pData) {
		
		int nRet = 0;
		switch (nEventID) {
		/* Surface State */
		case 20: {
			// Event 20 stops detection-driven capture and event 21 restores it only while
			// cameraState is 1; both still reach the base handler.
			if (canCapture()) {
				setCaptureEnabled(false);
			}
		
			nRet = super.handleEvent(nEventID, pData);
			break;
		}
			
		case 21: {
		
			if (1 == cameraState) {
				setCaptureEnabled(true);
			}

			nRet = super.handleEvent(nEventID, pData);
			break;
		}
			

		case 117571680: {
			
			// Posts message 117702668 with arg1 0 only when capture is allowed; this event is not
			// passed to the base and returns 0.
			if (canCapture()) {
				Message message = new Message();
				message.what = 117702668;
				message.arg1 = 0;
				handler.sendMessage(message);
			}
			break;
		}
		
		
		default:
			nRet = super.handleEvent(nEventID, pData);
		}

		return nRet;
	}
		
	@Override
	protected int setFocusPoint(int x, int y) {
		
		if (captureController != null) {
			
			
			// Only the point event is sent; entry 16781351 is not consulted, so a tap never
			// triggers capture in this mode.
			Point iPoint = new Point(x, y);
			captureController.handleEvent(117571586, iPoint);

		}
		return 0;
	}
	
	@Override
	protected void updateBottomBar() {
		super.updateBottomBar();
	}
	
	@Override
	protected void resetView() {
		LogUtils.log(4, LOG_TAG + " resumeMode ");
		
		// Auto-capture is held off during the base reset and re-enabled after it, which also
		// restarts the counter.
		setCaptureEnabled(false);

		super.resetView();
		
		setCaptureEnabled(true);
		faceController.hideFaces();
	}
	
	@Override
	public void uninit() {

		
		faceController.setCallback(null);
		setCaptureEnabled(false);
		
		timerUI.setVisibility(false);

		super.uninit();
	}

	private void setCaptureEnabled(boolean value) {
		LogUtils.log(4, LOG_TAG + "enableCapture " + value);
		// Every toggle restarts the steadiness count from 0.
		captureEnabled = value;
		faceStableCount = 0;
	}

	private boolean canCapture() { 
		
		 // Low storage blocks capture whatever captureEnabled holds.
		 if(true == JUtils.isStorageLow(true))
		 {
			 return false;
		 }
		 else
		 {
			 return captureEnabled;
		 }
	}

	/* Lets the face detection callback reach the private handler below */
	static void forwardFaceResult(ModeSelfPortraitShot shot, MFaceResult result) {
		shot.onFaceDetected(result);
	}
	
	private void onFaceDetected(MFaceResult faceInfo) {

		// Results are ignored, and lastFaceCount is not updated, unless capture is allowed, the
		// guide page is hidden and the window has focus.
		if (canCapture() && !guidePage.isShown() && ((Activity)context).hasWindowFocus())
		{
			// A result whose face count differs from the previous one only resets the counter; a
			// zero count never matches.
			if (null != faceInfo && faceInfo.facenumber != 0 && faceInfo.facenumber == lastFaceCount) 
			{
				if (1 == faceInfo.facenumber) 
				{
					int screenCenterX = UIGlobalDef.previewSize.width / 2;
					int screenCenterY = UIGlobalDef.previewSize.height / 2;
					
					// Offsets are fractions of half the preview size: with a 720-wide preview the
					// centre is 360, and a face centred at x 500 gives 140 / 360 ≈ 0.39, inside
					// the 0.4 limit.
					float px = (float)Math.abs(faceInfo.face[0].centerX() - screenCenterX) / (float)screenCenterX;
					float py = (float)Math.abs(faceInfo.face[0].centerY() - screenCenterY) / (float)screenCenterY;
					if (px < 0.4 && py < 0.35) 
					{
						faceStableCount++;
					}
					else
					{
						faceStableCount--;
					}
				}
				else
				{
					faceStableCount++;
				}
			}
			else
			{
				faceStableCount = 0;
			}
			
			lastFaceCount = (null != faceInfo) ? faceInfo.facenumber : 0;
		
			faceStableCount = (faceStableCount < 0) ? 0 : faceStableCount; 
			faceStableCount = (faceStableCount > FACE_STABLE_MAX) ? FACE_STABLE_MAX : faceStableCount; 

			if (1 == cameraState && faceStableCount >= FACE_STABLE_MIN) {
				LogUtils.log(4, LOG_TAG + "handle face: mFaceStableTimeCount = 0");
				
				cameraState = 16;
				
				
				/* Trigger AE/AF */
				captureController.handleEvent(117571586, (Object) null);
				captureController.handleEvent(117571588, (Object) null); /* Trigger Capture */ 
			}
			else if (16 == cameraState
					&& faceStableCount <= 0)
			{
				LogUtils.log(4, LOG_TAG + "handle face: mFaceStableTimeCount = INVALIDE_COUNT");
				onKeyUp(KeyEvent.KEYCODE_BACK, null);
				cameraState = 1;
			}
		}
		
	}

	@Override
	public int onCommand(int nCommandID, Object pData) {
		int nRet = 0;
		switch (nCommandID) {
		// These four commands are swallowed with 0, and 117571588 shows a tip toast instead of
		// reaching the base.
		case 117571585:
		case 117571586:
		case 117571587:
		case 117571589: {
			break;
		}
		case 117571588: {
			toastMgr.showResource(context, R.string.ids_selfportrait_capture_tip, 0, true);
			break;
		}
		default:
			nRet = super.onCommand(nCommandID, pData);
		}
		return nRet;
	}
}
