/*
 * Camera calibration screen: it opens a camera, applies stored preview and capture correction
 * angles, fits the preview to the screen's aspect, and shows the captured photo rotated by the
 * capture correction for the user to confirm. onCreate opens the front camera, or lets the user
 * choose one from a dialog when the "is_from_setting" extra is set and several cameras exist.
 * openCamera sets cameraFacing, cameraParameters and the two correction angles, and onResume
 * reuses them to reopen the camera after onPause released it. The paused flag keeps surfaceChanged
 * from binding or starting a released camera. Listener objects receive this activity and call back
 * into it, for example through openCameraFor.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.engine.def.MParametersHelp;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;

import java.io.IOException;

@SuppressLint(value = "NewApi")
public class CameraFixActivity extends BaseActivity implements Camera.PictureCallback, Camera.ShutterCallback,
        Handler.Callback, SurfaceHolder.Callback {
    static final String TAG = CameraFixActivity.class.getSimpleName();

    private final static int MSG_FINISH = 1;

    private SurfaceView previewView = null;
    ImageView reviewImage = null;
    private Camera.Parameters cameraParameters;

    private SurfaceHolder surfaceHolder = null;
    RelativeLayout confirmLayout = null;
    Bitmap bmPhoto = null;
    Camera camera = null;
    Dialog fixDialog = null;
    /**
     * Camera open or preview fail dialog.
     */
    private Dialog mOpenErrorDialog = null;

    /**
     * Activity is paused?
     */
    private boolean paused = false;
    boolean isExiting = false;
    int previewFix = 0;
    int captureFix = 0;

    Handler handler = null;
    boolean isFrontCamera = false;
    /** Id of the opened camera, -1 while none has been chosen. */
    int cameraFacing = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When rebuilt from saved state, the activity does not reopen the camera; it finishes with
        // code 513, which BaseActivity forwards up the stack.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            handler = new Handler(this);
            final String[] items = new String[] {
                    getString(R.string.camera_facing_front), getString(R.string.camera_facing_back)
            };
            // With a single camera, isFrontCamera is set to true; that flag is later passed to the
            // flip step in onPictureTaken.
            if (Camera.getNumberOfCameras() == 1) {
                // Only one camera is available.
                isFrontCamera = true;
                openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                if (getIntent().getBooleanExtra("is_from_setting", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.choose_camera_facing));
                    builder.setItems(
                            items,
                            new CameraFixDialogListener(this));

                    builder.setOnCancelListener(new CameraFixCancelListener(this));

                    builder.create();
                    // The chooser lists front before back and cannot be dismissed by a touch
                    // outside it; cancelling goes to the cancel listener.
                    builder.show().setCanceledOnTouchOutside(false);
                } else {
                    openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // paused is set before the camera is released so that a later surfaceChanged does not
        // touch the released camera; camera is set to null for the same reason.
        paused = true;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean wasPaused = paused;
        paused = false;
        // Reopening happens only after a real pause and once a camera has been chosen, so the
        // first onResume after onCreate keeps the camera openCamera opened. The saved parameters
        // and orientation are reapplied; any failure shows a toast and finishes.
        if (wasPaused && cameraFacing != -1) {
            try {
                camera = Camera.open(cameraFacing);
                setDisplayOrientation(cameraFacing);
                camera.setParameters(cameraParameters);
                bindPreviewDisplay();
                camera.startPreview();
            } catch (Exception e) {
                Toast.makeText(this, R.string.cameta_is_usedby_other, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The review bitmap is recycled here because it is replaced, not freed, while the activity
        // lives.
        if (bmPhoto != null) {
            bmPhoto.recycle();
            bmPhoto = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        surfaceHolder = holder;
        // While paused, the new holder is only stored; bindPreviewDisplay uses it after resume. A
        // startPreview failure opens a non-touch-dismissable error dialog with a close button.
        if (!paused) {
            bindPreviewDisplay();
            try {
                camera.startPreview();
            } catch (Exception e) {
                mOpenErrorDialog = new Dialog(CameraFixActivity.this, R.style.dialog);

                mOpenErrorDialog.setCanceledOnTouchOutside(false);
                mOpenErrorDialog.setContentView(R.layout.camera_startpreview_error);
                mOpenErrorDialog.setOnCancelListener(new CameraFixCancelResultListener(this));
                mOpenErrorDialog.show();
                mOpenErrorDialog.findViewById(R.id.close)
                        .setOnClickListener(new CameraFixCloseListener(this));

            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes bindPreviewDisplay do nothing until a new surface arrives.
        surfaceHolder = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                // Code 528 is set only when launched with "extra_is_from_addmakeup"; otherwise the
                // activity finishes with the default result.
                if(getIntent().getBooleanExtra("extra_is_from_addmakeup", false))
                    setResult(528);
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onShutter() {

    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        isExiting = true;

        // The JPEG bytes are decoded sampled to the screen size, passing the screen's y before its
        // x, then flipped according to isFrontCamera.
        bmPhoto = BitmapUtils.decodeSampledBytes(data, getScreenSize().y, getScreenSize().x);
        bmPhoto = com.arcsoft.camera.systemmgr.BitmapUtils.flipBitmap(bmPhoto, isFrontCamera, true);

        // rotate bitmap by the stored capture fix
        int amendOrientation = (captureFix + 270) % 360;
        // The rotation is the capture correction plus 270 degrees, wrapped: captureFix 0 gives
        // 270, 90 gives 0, and 180 gives 90.
        bmPhoto = com.arcsoft.camera.systemmgr.BitmapUtils.rotateBitmap(bmPhoto, amendOrientation);

        reviewImage.setImageBitmap(bmPhoto);
        reviewImage.setVisibility(View.VISIBLE);
        TextView tvCaptureFix = (TextView) findViewById(R.id.camera_fix_question);
        tvCaptureFix.setText(R.string.capture_fix_question);
        confirmLayout.setVisibility(View.VISIBLE);
    }

    /** Lets the camera chooser open the selected camera. */
    static void openCameraFor(CameraFixActivity activity, int facing) {
        activity.openCamera(facing);
    }

    private void openCamera(final int facing) {

        // The layout is set again on each call, so all view fields are fetched fresh.
        setContentView(R.layout.camera_fix);

        confirmLayout = (RelativeLayout) findViewById(R.id.camera_fix_confirm);
        reviewImage = (ImageView) findViewById(R.id.camera_fix_review);
        previewView = (SurfaceView) findViewById(R.id.camera_fix_preview);
        cameraFacing = facing;
        Point point = getScreenSize();
        int width = point.x;
        int height = point.y;
        // Both angles must be loaded before setDisplayOrientation at the camera setup below,
        // because it reads previewFix.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewFix = CameraStore.getInstance().getFrontPreviewFix();
            captureFix = CameraStore.getInstance().getFrontCaptureFix();
        } else {
            previewFix = CameraStore.getInstance().getBackPreviewFix();
            captureFix = CameraStore.getInstance().getBackCaptureFix();
        }

        try {
            camera = Camera.open(facing);
        } catch (Exception e) {
            setContentView(R.layout.camera_open_error);
            findViewById(R.id.camera_open_failed_to_customissue)
                    .setOnClickListener(new CameraFixHelpListener(this));
            findViewById(R.id.close).setOnClickListener(new CameraFixBackListener(this));
            return;
        }

        if (camera == null) {
            setResult(3);
            finish();
        } else {
            setDisplayOrientation(facing);
            try {
                cameraParameters = camera.getParameters();

                // The target size is built with screen height first and width second before it is
                // matched against the camera's sizes, sorted largest first.
                MSize previewSize = MathUtils.pickBestSize(
                        MathUtils.sortBySizeDesc(MParametersHelp
                                .convertSizes(cameraParameters.getSupportedPreviewSizes())),
                        new MSize(height, width), new MSize(height, width), 2);
                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);

                MSize pictureSize = MathUtils.pickBestSize(
                        MathUtils.sortBySizeDesc(MParametersHelp
                                .convertSizes(cameraParameters.getSupportedPictureSizes())),
                        new MSize(height, width), new MSize(height, width), 2);

                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                camera.setParameters(cameraParameters);

                SurfaceHolder holder = previewView.getHolder();
                // Registering the callback here means surfaceChanged will bind the holder and
                // start the preview once the surface exists.
                holder.addCallback(this);
                holder.setFormat(PixelFormat.RGB_565);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                // previewSize.height / .width is compared with the screen width / height. Inside a 1%
                // tolerance it counts as a match and the view fills the full height.
                float sizeRatio = previewSize.height * 1.0f / previewSize.width;
                float screenRatio = width * 1.0f / height;
                float ratio = sizeRatio / screenRatio;
                int sizeWidth = width;
                int sizeHeight = height;
                int sizeLeft = 0;
                int sizeTop = 0;
                // Example: preview 640x480 gives sizeRatio 0.75; screen 1080x1920 gives 0.5625;
                // ratio 1.333 takes this branch, so height becomes (int)(1080/0.75+0.5)=1440 and
                // top becomes (1920-1440)/2=240. A 1280x720 preview on a 720x1280 screen gives
                // ratio 1.0, so the else branch keeps 1280 high and 720 wide.
                if (ratio > 1.01f) {
                    // preview is narrower than screen
                    sizeWidth = width;
                    sizeHeight = (int) (sizeWidth / sizeRatio + 0.5);
                    sizeTop = (height - sizeHeight) / 2;
                } else {
                    // preview is wider than screen
                    sizeHeight = height;
                    sizeWidth = (int) (sizeHeight * sizeRatio + 0.5);
                    sizeLeft = (width - sizeWidth) / 2;
                }
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(sizeWidth,
                        sizeHeight);
                rl.leftMargin = sizeLeft;
                rl.topMargin = sizeTop;

                if (previewView != null) {
                    previewView.setLayoutParams(rl);
                }
            } catch (Exception e) {
                // Setup errors are only logged; the calibration dialog is still shown.
                LogUtils.error(TAG, e.getMessage());
            }

            // The dialog's cancel, back and start actions and the confirm layout's yes and no
            // buttons all go to listeners holding this activity; the yes listener also receives
            // the camera id.
            fixDialog = new Dialog(this, R.style.dialog);
            fixDialog.setCanceledOnTouchOutside(false);
            fixDialog.setContentView(R.layout.camera_fix_dialog);
            fixDialog.setOnCancelListener(new CameraFixDismissListener(this));
            fixDialog.show();

            TextView back = (TextView) fixDialog.findViewById(R.id.camera_fix_back);
            back.setOnClickListener(new CameraFixFinishListener(this));
            TextView start = (TextView) fixDialog.findViewById(R.id.camera_fix_start);
            start.setOnClickListener(new CameraFixRetryListener(this));

            TextView yes = (TextView) findViewById(R.id.camera_fix_right);
            yes.setOnClickListener(new CameraFixCaptureListener(this, facing));
            TextView no = (TextView) findViewById(R.id.camera_fix_wrong);
            no.setOnClickListener(new CameraFixRotateListener(this));
        }
    }

    /**
     * Front cameras: (sensor orientation + display rotation) % 360 is mirrored by (360 - x) % 360,
     * then previewFix is added. Back cameras use (orientation - rotation + 360) % 360 +
     * previewFix. Example: front, orientation 270, rotation 0, previewFix 0 gives 90; back,
     * orientation 90, rotation 0 gives 90.
     */
    final void setDisplayOrientation(int cameraFacing) {
        // Find the current rotation.
        android.hardware.Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraFacing, cameraInfo);
        int degreesCurrent = JUtils.getDisplayRotationDegrees(CameraFixActivity.this);
        int degreesChanged = 0;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degreesChanged = (cameraInfo.orientation + degreesCurrent) % 360;
            degreesChanged = (360 - degreesChanged) % 360 + previewFix;
        } else {
            degreesChanged = (cameraInfo.orientation - degreesCurrent + 360) % 360 + previewFix;
        }
        // The final modulo wraps the sum of the base angle and previewFix back under 360.
        degreesChanged = degreesChanged % 360;
        if (camera != null) {
            try {
                camera.setDisplayOrientation(degreesChanged);
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
    }

    private void bindPreviewDisplay() {
        // Binding is skipped when no surface exists yet; surfaceChanged does it later.
        if (surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // Display.getSize needs API 13 (HONEYCOMB_MR2); older devices use the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
}
