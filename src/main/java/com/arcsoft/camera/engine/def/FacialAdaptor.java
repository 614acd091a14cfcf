/*
 * Runs face detection on camera preview frames and turns each detected face rectangle into a
 * square rectangle that fits inside the preview size. startFaceDetection creates a native detector
 * handle and hands this object to the owner through onDetectionStateChanged, so that frames then
 * reach onPreviewFrame. onPreviewFrame processes each frame, rewrites the rectangles in place and
 * reports the result through onFaceResult. stopFaceDetection tells the owner first, then destroys
 * the handle under the same lock that onPreviewFrame holds, so a frame is never processed with a
 * destroyed handle.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;
import android.hardware.Camera;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.facial.FaceDetect;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FacialAdaptor implements CameraEngine.PreviewCallback {
	
	/**
	 * Implemented by the owner. onDetectionStateChanged receives this adaptor on start and null on
	 * stop, and onFaceResult receives each frame's result. Return values are not read here.
	 */
	public interface IFacialAdaptorCallback {
		public int onDetectionStateChanged(boolean  start, CameraEngine.PreviewCallback  detecetionPreviewCallback);
		public int onFaceResult(int  type, Object obj, int  param);
	}

    /**
     * Compared with CAMERA_FACING_BACK (0) to decide mirroring; any other value mirrors the face
     * rectangles.
     */
    private int               mCameraId                 = 0;
    /**
     * Native detector handle. Zero means no detector, and start and stop both test it so neither
     * runs twice in a row.
     */
    private int               mArcSoftFaceDetectHandler = 0;
    
    private IFacialAdaptorCallback  mCallback               = null;

    public FacialAdaptor(MAreaMatrix matrix, IFacialAdaptorCallback cb_) {
        mCallback = cb_;
    }

    public void setCamera(Camera camera_, int cameraID_) {
        mCameraId = cameraID_;
    }

    public void startFaceDetection() {
        if (mArcSoftFaceDetectHandler == 0) {
            mArcSoftFaceDetectHandler = FaceDetect.FD_Create();
    		mCallback.onDetectionStateChanged(true, this);
        }
    }

    public void stopFaceDetection() {
        if (mArcSoftFaceDetectHandler != 0) {
        	mCallback.onDetectionStateChanged(false, null);
        	synchronized (this) {
        		FaceDetect.FD_Destroy(mArcSoftFaceDetectHandler);
            	mArcSoftFaceDetectHandler = 0;
        	}
        }
    }

    /**
     * Rewrites face[0] to face[facenumber - 1] in place, skipping null entries. Example: a front
     * camera, a 640-wide frame, previewSize 1280x720 and a face spanning x 100..200. Mirroring
     * gives 440..540, and scaling by 1280/640 gives 880..1080.
     */
    private void arcsoftFace2UIFace(MFaceResult faceRet, int viewW_, int viewH_) {
        if (faceRet == null || faceRet.face == null || faceRet.facenumber == 0
                || faceRet.face.length < faceRet.facenumber)
            return;
        boolean mirrorFace = false;
        if (mCameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
            mirrorFace = true;
        }
        for (int i = 0; i < faceRet.facenumber; i++) {
            if (faceRet.face[i] == null)
                continue;
            if (mirrorFace) {
                int left = faceRet.face[i].left;
                faceRet.face[i].left = viewW_ - faceRet.face[i].right;
                faceRet.face[i].right = viewW_ - left;
            }
            // A portrait preview (width < height) rotates the rectangle first and scales by the
            // longer side, the height.
            int prievewMax = UIGlobalDef.previewSize.width;
            if (UIGlobalDef.previewSize.width < UIGlobalDef.previewSize.height) {
                rotateRect(faceRet.face[i], viewW_, viewH_);
                prievewMax = UIGlobalDef.previewSize.height;
            }
            scaleRect(faceRet.face[i], prievewMax, viewW_);
            checkRectMargin(faceRet.face[i]);
        }
    }

    /**
     * Rotates a quarter turn inside a frame of height viewH_. With viewH_ 480, (10,20,110,120)
     * becomes (360,10,460,110).
     */
    private void rotateRect(Rect rect, int viewW_, int viewH_) {
        if (rect != null) {
            int left = rect.left;
            int right = rect.right;
            int top = rect.top;
            rect.left = viewH_ - rect.bottom;
            rect.top = left;
            rect.right = viewH_ - top;
            rect.bottom = right;
        }
    }

    /**
     * Multiplies each edge by w_/h_ in integer math, multiplying before dividing to keep
     * precision. An h_ of zero throws ArithmeticException.
     */
    private void scaleRect(Rect rect, int w_, int h_) {
        if (rect != null) {
            int nLeft = rect.left * w_ / h_;
            int nRight = rect.right * w_ / h_;
            int nTop = rect.top * w_ / h_;
            int nButton = rect.bottom * w_ / h_;
            rect.left = nLeft;
            rect.right = nRight;
            rect.top = nTop;
            rect.bottom = nButton;
        }
    }

    /**
     * Moves a start back so that start plus length stays within the limit, then floors it at 0.
     * From 1200, length 200 and limit 1280 give 1080. A length above the limit yields 0, and the
     * span still overruns.
     */
    private int calMargin(int from_, int len_, int min_) {
        if (from_ + len_ > min_) {
            from_ = min_ - len_;
        }
        if (from_ < 0) {
            from_ = 0;
        }
        return from_;
    }

    /**
     * Makes the rectangle a square whose side is its longer edge, then shifts left and top so the
     * square fits the preview size where it can.
     */
    private void checkRectMargin(Rect rect) {
        if (rect != null) {
            int maxLen = rect.width() >= rect.height() ? rect.width() : rect.height();
            rect.left = calMargin(rect.left, maxLen, UIGlobalDef.previewSize.width);
            rect.top = calMargin(rect.top, maxLen, UIGlobalDef.previewSize.height);
            rect.right = rect.left + maxLen;
            rect.bottom = rect.top + maxLen;
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, int w, int h, Camera camera) {
        MFaceResult ret = null;
        if (mArcSoftFaceDetectHandler != 0) {
            ret = FaceDetect.FD_Process(mArcSoftFaceDetectHandler, data, w, h);
            arcsoftFace2UIFace(ret, w, h);
    		mCallback.onFaceResult(117833984, ret, 0);
        }
    }
}
