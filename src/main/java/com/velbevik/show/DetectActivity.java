/*
 * Runs face detection on one image and passes the image, with its face landmark points, to a
 * beautify, makeup or hair screen. onCreate takes a bitmap from the application's temp cache or
 * loads one from the intent or a bundled model drawable. detectFace runs the engine's feature
 * mask, which fills the shared buffers faceCount, faceType, cropRect and faceData. Depending on
 * the face type, the image is then sent for server detection, rotated and detected again, or
 * handed to a delayed failure runnable. All timing runs through one weakly bound Handler on the
 * main thread: a progress tick, a result check five seconds after the server request, and a stop
 * message that calls routeAfterDetect. When the user places three points by hand, onOkClicked
 * builds 95 landmarks from them instead, and the promotion and hair members apply templates to a
 * copy of the detected bitmap.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.college.CollegeTryActivity;
import com.velbevik.show.college.CollegeTryHairActivity;
import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.DetectHttpClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionMakeupInfo;
import com.velbevik.show.server.data.PromotionMakeupTemplateInfo;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.view.CheckableImageView;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.HandFaceView;
import com.velbevik.show.view.HandGestureDetector;
import com.velbevik.show.view.SideSliding;
import com.velbevik.show.view.SubmitBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the face view's point callbacks, the side panel and the submit bar. The
 * submit bar is used only in the manual-point mode that enterManualPoints opens.
 */
public class DetectActivity extends BaseActivity implements HandFaceView.OnPointSelectListener,
        SideSliding.OnPanelListener, SubmitBar.OnSubmitBarListener {
    private static final String TAG = DetectActivity.class.getSimpleName();
    /**
     * arg1 carries a counter that tickProgress advances and re-sends every 80 ms for as long as
     * detection runs.
     */
    private static final int MSG_PROGRESS = 1;
    /**
     * Sent TIMEOUT_DELAY_MS after a server request. On arrival it runs the engine's processFrame
     * on the current buffers and then moves on through continueOrDelay.
     */
    private static final int MSG_CHECK_RESULT = 2;
    /**
     * Ends the progress loop, hides the scan overlay and routes to the next screen.
     */
    private static final int MSG_STOP_DETECT = 3;
    /**
     * Re-applies the current style to resultBitmap in the non-saving, asynchronous mode.
     */
    private static final int MSG_RESCALE = 4;
    /**
     * The wrap point for the progress counter: a tick carrying this value restarts the count at 1.
     */
    private int maxProgress = 100;
    /**
     * The length of one top-to-bottom sweep of the scan line; the animation repeats until
     * hideScanning cancels it.
     */
    private static final int SCAN_DURATION_MS = 3000;
    HandFaceView faceView = null;
    private ImageView maskImage;
    private ImageView scanImage;
    private TextView backButton;
    private TextView cancelButton;
    private TranslateAnimation scanAnimation;
    private TranslateAnimation tipAnimation;
    private SubmitBar submitBar;
    private LinearLayout bottomTipLayout;
    ImageLoader imageLoader;
    private TextView titleView;
    /**
     * The face index passed to every engine call and used to pick the row of cropRect in
     * getFaceCropBitmap.
     */
    private int faceId = 0;
    private ArrayList<CheckableImageView> checkableViews = new ArrayList<CheckableImageView>();
    /**
     * Set to null in onDestroy; most senders check for null, so callbacks that arrive later send
     * nothing.
     */
    Handler handler;
    /**
     * The loading dialog shown while loadInputImage fetches the picture; onDestroy dismisses it.
     */
    Dialog progressDialog;
    private ComplexGestureDetector gestureDetector;
    /**
     * How long requestServerDetect waits before MSG_CHECK_RESULT moves detection on.
     */
    private static final int TIMEOUT_DELAY_MS = 5000;
    private static final int RETRY_DELAY_MS = 1000;

    String inputPath;
    private String outputPath;
    private RelativeLayout progressLayout;
    /**
     * An out-parameter for the engine: element 0 receives the number of faces found.
     */
    private int[] faceCount = new int[1];
    /**
     * Per-face type codes written by the engine; detectFace branches only on faceType[0].
     */
    private int[] faceType = new int[20];
    /**
     * Four ints per face as left, top, right, bottom, which is how getFaceCropBitmap reads them;
     * 80 ints therefore hold 20 faces.
     */
    private int[] cropRect = new int[80];
    /**
     * Sized 20 + 20*20*2 = 820 bytes. The engine fills it, requestServerDetect uploads it, and
     * setFeatureData rewrites it after manual points.
     */
    private byte[] faceData = new byte[20 + 20 * 20 * 2];
    private int[] trackResult = new int[1];
    /**
     * Holds 95 landmarks as x,y pairs: landmark i sits at [2i] and [2i+1]. It is passed to the
     * next screen under "points".
     */
    private int[] landmarkPoints = new int[95 * 2];
    /**
     * The bitmap under detection. Rotation steps replace it, and it is recycled in onDestroy and
     * during a low-memory pause.
     */
    public Bitmap currentBitmap = null;
    /**
     * True when the activity was opened with third-party extras or a shared image. In that case
     * routing ignores the action type and the output path is forwarded.
     */
    private boolean thirdPartyMode = false;
    /**
     * Read only in third-party mode. It chooses the beautify screen when true and the makeup
     * screen when false.
     */
    private boolean toBeauty = true;

    /**
     * Called by ActivityHandler on the main thread, so every case below runs in the same order in
     * which messages were queued.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                tickProgress(msg);
                break;

            case MSG_STOP_DETECT:
                stopDetect();
                break;
            case MSG_CHECK_RESULT:
                // processFrame is given no frame, so it fills trackResult and landmarkPoints from
                // the detection already held by the engine. Only then does continueOrDelay decide
                // where to go.
                runEngineDetect(faceCount[0], faceId);
                continueOrDelay();
                break;
            case MSG_RESCALE:
                applyStyle(resultBitmap, style, false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a self-sustaining loop alive. For example, arg1 5 sends 6 after 80 ms, and arg1 100
     * (maxProgress) is reset to 0 and sends 1. The loop stops only when stopDetect or onDestroy
     * removes MSG_PROGRESS.
     */
    private void tickProgress(Message msg) {
        int i = msg.arg1;
        if (i == maxProgress) {
            i = 0;
        }
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_PROGRESS, ++i, 0);
            handler.sendMessageDelayed(message, 80);
        }
    }

    /**
     * Removing MSG_PROGRESS first stops the repeating tick before the screen changes; routing may
     * start another activity.
     */
    private void stopDetect() {
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
        }
        hideScanning();
        routeAfterDetect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated. It reports result 513 and
        // finishes before any view or detection state is built.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.facedetect);
        backButton = (TextView) findViewById(R.id.btn_back);
        // Only the cancel button is visible during detection; enterManualPoints later hides it as
        // well.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new DetectBackListener(DetectActivity.this));
        cancelButton = (TextView) findViewById(R.id.detect_face_btn_cancel);
        cancelButton.setOnClickListener(new DetectBackClickListener(this));

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.face_detect_title));
        Intent intent = getIntent();
        // Third-party launches use the mk_ extras. The output path is read only when the input
        // path is non-empty.
        if (intent != null) {
            thirdPartyMode = intent.getBooleanExtra("mk_is_third_party", false);
            if (thirdPartyMode) {
                toBeauty = intent.getBooleanExtra("mk_to_beauty", true);
                inputPath = intent.getStringExtra("mk_path_input");
                if (inputPath != null && inputPath.length() > 0) {
                    outputPath = intent.getStringExtra("mk_path_output");
                }
            } else {
                // An in-app launch passes "filename". Without it, a shared EXTRA_STREAM uri or the
                // intent data is tried, and either one switches on third-party mode.
                inputPath = intent.getStringExtra("filename");
                if (inputPath == null) {
                    Uri picUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (picUri != null) {
                        thirdPartyMode = true;
                        inputPath = FileUtils.getPath(this, picUri);
                    } else {
                        Uri MyUri = intent.getData();
                        if (MyUri != null) {
                            File file = new File(MyUri.toString());
                            if (file != null) {
                                String path = file.getPath();
                                if (path != null && path.length() > 5) {
                                    thirdPartyMode = true;
                                    inputPath = path.substring(5);
                                }
                            }
                        }
                    }
                }
            }
        }
        faceView = (HandFaceView) findViewById(R.id.detect_face_view);
        faceView.setOnPointSelectListener(this);
        maskImage = (ImageView) findViewById(R.id.detect_face_image_mask);
        maskImage.setImageBitmap(null);
        scanImage = (ImageView) findViewById(R.id.detect_face_image_scan);
        submitBar = (SubmitBar) findViewById(R.id.submit_bar);
        submitBar.setOnSubmitBarListener(this);
        bottomTipLayout = (LinearLayout) findViewById(R.id.decete_bottom_tip);
        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_makeup);
        // The x position stays fixed while y runs from one scan-image height above the top to the
        // bottom of the parent. A repeat count of -1 loops it forever.
        scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_PARENT, 1f);
        scanAnimation.setDuration(SCAN_DURATION_MS);
        scanAnimation.setRepeatCount(-1);

        // Slides the tip up by one of its own heights into place over 500 ms and keeps the final
        // position.
        tipAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        tipAnimation.setDuration(500);
        tipAnimation.setFillAfter(true);

        // Touches reaching the activity go through onTouchEvent into this detector, which drives
        // the face view.
        HandGestureDetector hGestureDetector = new HandGestureDetector(faceView);
        gestureDetector = new ComplexGestureDetector(this, hGestureDetector);
        // The handler must exist before detectFace is called, because detectFace does nothing
        // while the handler is null.
        handler = new ActivityHandler(this);
        resetViews();
        // The application's temp cache is read and cleared straight away. A bitmap found there
        // starts detection at once; otherwise loadInputImage fetches the picture asynchronously.
        Bitmap cacheBitmap = ((MyApplication) getApplication()).getTempCache();
        ((MyApplication) getApplication()).setTempCache(null);
        if (cacheBitmap != null) {
            faceView.setVisibility(View.VISIBLE);
            showScanning();
            detectFace(cacheBitmap);
            ((MyApplication) getApplication()).setTempCache(null);
        }
        else {
            loadInputImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result from the beautify, makeup or hair screens (request codes 290, 257 and 281)
        // closes this screen as well, whatever the code.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void finish() {
        // Drops a pending MSG_STOP_DETECT so that routing cannot start another screen after this
        // one has finished.
        if (handler != null) {
            handler.removeMessages(MSG_STOP_DETECT);
        }
        super.finish();
        // Screens opened from the add-makeup, try-makeup or try-hair flows leave with a vertical
        // slide.
        if (getIntent().getBooleanExtra("extra_is_from_addmakeup", false) ||
                getIntent().getBooleanExtra("extra_is_from_trymakeup", false) ||
                getIntent().getBooleanExtra("extra_is_from_tryhair", false)) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    /**
     * Shows a cancelable loading dialog and starts an ImageLoader whose result arrives in
     * DetectImageListener. Bundled model drawables are chosen by the model flags. A model number
     * other than 0, 1 or 2 loads nothing; otherwise the file at inputPath is loaded.
     */
    private void loadInputImage() {
        progressDialog = ProgressDialog.show(this, null,
                getResources().getString(R.string.loading), true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DetectCancelListener(this));
        final DetectImageListener imageLoadedCallback = new DetectImageListener(
                this);
        imageLoader = new ImageLoader(getApplicationContext());
        if (getIntent().getBooleanExtra("makeupforxiaoka", false)) {
            if (getIntent().getBooleanExtra("extra_is_from_trymakeup", false)) {
                imageLoader.loadResourceScaled(R.drawable.xiaoka_model, imageLoadedCallback,
                        true);
            } else if (getIntent().getBooleanExtra("extra_is_from_tryhair", false)) {
                imageLoader.loadResourceScaled(R.drawable.hair_model, imageLoadedCallback,
                        true);
            } else {
                imageLoader.loadResourceScaled(R.drawable.xiaoka_model, imageLoadedCallback,
                        true);
            }
        } else if (getIntent().getBooleanExtra("extra_college_makeup_for_model", false)) {
            int id = getIntent().getIntExtra("extra_college_model_num", 0);
            if (id == 0) {
                imageLoader.loadResourceScaled(R.drawable.model_one, imageLoadedCallback, true);
            } else if (id == 1) {
                imageLoader.loadResourceScaled(R.drawable.xiaoka_model, imageLoadedCallback,
                        true);
            } else if (id == 2) {
                imageLoader.loadResourceScaled(R.drawable.model_three, imageLoadedCallback,
                        true);
            }
        } else {
            imageLoader.load(inputPath, imageLoadedCallback);
        }
    }

    /**
     * Gestures are turned off while scanning so the image cannot be moved under the overlay;
     * hideScanning turns them back on.
     */
    final void showScanning() {
        maskImage.setVisibility(View.VISIBLE);
        scanImage.setVisibility(View.VISIBLE);
        scanImage.startAnimation(scanAnimation);
        faceView.setEnableGestureDetector(false);
    }

    final void hideScanning() {
        scanAnimation.cancel();
        maskImage.setVisibility(View.GONE);
        scanImage.setVisibility(View.GONE);
        faceView.setEnableGestureDetector(true);
    }

    /**
     * Does nothing once the handler is null. It starts the progress tick and runs the feature mask
     * synchronously into the shared buffers. With no face found, a bitmap whose short side is over
     * 200 px (640x480 gives 480) takes the fallback runnable, and a smaller one the plain failure
     * runnable, each after 1 s. Otherwise faceType[0] selects one of these: server detection as
     * is, rotation by degree 2, 3 or 4, or the failure path.
     */
    final void detectFace(Bitmap bmp) {
        if (handler != null) {
            currentBitmap = bmp;
            faceView.setFaceBitmap(bmp);
            Message detectFaceMsg = Message.obtain();
            detectFaceMsg.what = MSG_PROGRESS;
            detectFaceMsg.arg1 = 0;
            handler.sendMessage(detectFaceMsg);
            Engine.getInstance().applyFeatureMask(bmp, faceCount, faceType, cropRect,
                    faceData);
            if (faceCount[0] == 0) {
                if (Math.min(bmp.getWidth(), bmp.getHeight()) > 200) {
                    postRedetectLong();
                } else {
                    postRedetect();
                }
                return;
            }
            switch (faceType[0]) {
                case 1:
                case 5:
                case 12:
                    retryRequest();
                    break;
                case 2:
                case 6:
                case 7:
                    rescaleBy2();
                    break;
                case 3:
                case 10:
                case 11:
                    rescaleBy3();
                    break;
                case 4:
                case 8:
                case 9:
                    rescaleBy4();
                    break;
                default:
                    postRedetect();
                    break;
            }
        }
    }

    /**
     * Uploads faceData exactly as the last feature mask left it.
     */
    private void retryRequest() {
        requestServerDetect(faceCount[0], faceId);
    }

    private void rescaleBy4() {
        rescaleAndDetect(4);
    }

    private void rescaleBy2() {
        rescaleAndDetect(2);
    }

    private void rescaleBy3() {
        rescaleAndDetect(3);
    }

    /**
     * Replaces currentBitmap with the rotated one and shows it. faceCount[0] and faceType[0] are
     * zeroed so that stale values from the first pass cannot count. Only the face count is checked
     * afterwards; the new face type is not branched on again.
     */
    private void rescaleAndDetect(int degree) {
        currentBitmap = BitmapUtils.rotateAndExpand(currentBitmap, degree, true);
        faceView.loadFaceBitmap(currentBitmap);
        faceCount[0] = 0;
        faceType[0] = 0;
        Engine.getInstance().applyFeatureMask(currentBitmap, faceCount, faceType, cropRect,
                faceData);
        if (faceCount[0] != 0) {
            requestServerDetect(faceCount[0], faceId);
        } else if (Math.min(currentBitmap.getWidth(), currentBitmap.getHeight()) > 200) {
            postRedetectLong();
        } else {
            postRedetect();
        }
    }

    /**
     * Hands failure handling to DetectFailedRunnable after 1 s, and only while the handler still
     * exists.
     */
    private void postRedetect() {
        if (handler != null) {
            DetectFailedRunnable detectFailedRunnable = new DetectFailedRunnable(this);
            handler.postDelayed(detectFailedRunnable, 1000);
        }
    }

    /**
     * Used when the image is larger than 200 px on its short side; the fallback runnable runs
     * after 1 s.
     */
    private void postRedetectLong() {
        DetectFailedFallbackRunnable detectFailedFallbackRunnable = new DetectFailedFallbackRunnable(
                this);
        handler.postDelayed(detectFailedFallbackRunnable, 1000);
    }

    /**
     * Outside touches are ignored, so the dialog closes only through its single button, which is
     * handled by ExitDialogClickListener.
     */
    final void showDetectFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetectActivity.this);
        builder.setMessage(R.string.detect_failed_msg);
        builder.setPositiveButton(R.string.msg_dialog_clear_ok,
                new ExitDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Switches the screen to manual placement. The submit bar replaces the title row, and the tip
     * stays until the first drag. The starting points come in the order left eye, right eye,
     * mouth, which later code relies on. For a 600x900 bitmap they are (200,300), (400,300) and
     * (300,450).
     */
    public void enterManualPoints() {
        if (currentBitmap != null) {
            if (submitBar != null) {
                String title = getString(R.string.manual_points);
                submitBar.setTitle(title);
                submitBar.setUndoRedoVisiable(false);
                submitBar.show();
                backButton.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
            if (bottomTipLayout != null) {
                bottomTipLayout.setVisibility(View.VISIBLE);
            }
            Point point;
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            point = new Point(width / 3, height / 3);
            Point rightEye = new Point(width * 2 / 3, height / 3);
            Point mouth = new Point(width / 2, height / 2);
            Point[] detectPoints = new Point[] { point, rightEye, mouth };
            if (faceView != null) {
                faceView.setDecetePoint(detectPoints);
                faceView.showDetectPoints();
            }
        }
    }

    /**
     * Full analysis needs both the flag equal to 1 and a frame. In any other case the frame is
     * nulled, so the engine never receives a frame without the flag.
     */
    final void runEngineTrack(int faceCount, int faceId, int fullAnalyse,
            byte[] yuv) {
        boolean isFullAnalyze = false;
        if (fullAnalyse == 1 && yuv != null) {
            isFullAnalyze = true;
        } else {
            yuv = null;
        }
        Engine.getInstance().processFrame(faceCount, faceId, yuv, trackResult,
                landmarkPoints, isFullAnalyze);
    }

    /**
     * Action type 10 loads promotion templates instead of routing. Every other action type routes
     * through MSG_STOP_DETECT after 1 s.
     */
    final void continueOrDelay() {
        if (handler != null) {
            int mAction = ((MyApplication) getApplication()).getActionType();
            if (mAction == 10) {
                loadPromotionTemplates(currentBitmap);
            } else {
                handler.sendEmptyMessageDelayed(MSG_STOP_DETECT, 1000);
            }
        }
    }

    /**
     * Fires even when the server answer comes earlier, so detection always moves on within five
     * seconds of the request.
     */
    private void scheduleDetectTimeout() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_RESULT, TIMEOUT_DELAY_MS);
        }
    }

    /**
     * Uses the engine's stored detection with no frame and without full analysis.
     */
    private void runEngineDetect(int faceCount, int faceId) {
        Engine.getInstance().processFrame(faceCount, faceId, null, trackResult, landmarkPoints,
                false);
    }

    /**
     * The upload is asynchronous, and its listener keeps the face count and id of this call. The
     * timeout is scheduled on every call, and the method always returns true.
     */
    private boolean requestServerDetect(int faceCount, int faceId) {
        DetectResponseListener listener = new DetectResponseListener(this, faceCount, faceId);
        DetectHttpClient.detectAsync(faceData, Common.getWifiMac(this),
                listener, this);
        scheduleDetectTimeout();
        return true;
    }

    /**
     * Reads row faceId of cropRect. For example, {40,60,240,260} gives a 200x200 crop with corner
     * radius 0.15*200 = 30. An opaque rounded rectangle is drawn first and the crop is then
     * painted with SRC_IN, so its pixels survive only inside that shape. The intermediate crop is
     * recycled, and the caller owns the returned bitmap.
     */
    public Bitmap getFaceCropBitmap(int faceId) {
        Bitmap croppedBmp = Bitmap.createBitmap(currentBitmap,
                cropRect[faceId * 4 + 0], cropRect[faceId * 4 + 1],
                cropRect[faceId * 4 + 2] - cropRect[faceId * 4 + 0],
                cropRect[faceId * 4 + 3] - cropRect[faceId * 4 + 1]);
        Bitmap roundedBitmap = Bitmap.createBitmap(croppedBmp.getWidth(),
                croppedBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        int color = 0xff424242;
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, croppedBmp.getWidth(),
                croppedBmp.getHeight());
        final RectF rectF = new RectF(rect);
        float roundPx = (float) ((double) (croppedBmp.getHeight()) * 0.15);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(croppedBmp, rect, rect, paint);
        croppedBmp.recycle();
        return roundedBitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back the bitmap that saveTempBitmap wrote to disk; this does something only in
        // low-memory mode.
        restoreTempBitmap();
    }

    @Override
    public void onPause() {
        super.onPause();
        // In low-memory mode the bitmap is written to disk and released while the screen is
        // hidden.
        saveTempBitmap();
    }

    /**
     * dismiss can throw if the dialog's window is already gone, so the exception is printed and
     * ignored. Nulling the handler stops later sends that check for null, and currentBitmap is
     * recycled last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            progressDialog = null;
        }
        if (imageLoader != null) {
            imageLoader.cancel();
            imageLoader = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
            handler = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    /**
     * IllegalArgumentException thrown by the gesture detector is printed and dropped. The event is
     * always reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException ix) {
            ix.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPanelOpened(SideSliding panel) {
    }

    @Override
    public void onPanelClosed(SideSliding panel) {
    }

    /**
     * The face view stays invisible until a bitmap is set. The scan overlay starts hidden, and the
     * checkable view list is emptied.
     */
    private void resetViews() {
        faceView.setVisibility(View.INVISIBLE);
        maskImage.setVisibility(View.GONE);
        scanImage.setVisibility(View.GONE);
        checkableViews.clear();
    }

    /**
     * The direct-to-detect flag is cleared first. Third-party launches go by toBeauty. Otherwise
     * the action type decides: 1 goes to makeup, 2 to beautify, 3 to makeup, 7 to the try flows
     * and 8 to hair; any other value goes to makeup. Model images get preset key points instead of
     * their detected ones before makeup starts.
     */
    private void routeAfterDetect() {
        ArcGlobalDef.setDirectToDetect(false);
        if (thirdPartyMode) {
            if (toBeauty) {
                startBeautify();
            } else {
                startMakeup();
            }
        } else {
            int action = ((MyApplication) getApplication()).getActionType();
            if (action == 1) {
                startMakeup();
            } else if (action == 2) {
                MobclickAgent.onEvent(DetectActivity.this, "beautify_fdsuccess");
                startBeautify();
            } else if (action == 3) {
                MobclickAgent.onEvent(DetectActivity.this, "makeup_fdsuccess");
                if (getIntent().getBooleanExtra("makeupforxiaoka", false)) {
                    fillPointsPresetTwo();
                }
                startMakeup();
            } else if (action == 7) {
                if (getIntent().getBooleanExtra("extra_is_from_addmakeup", false)
                        || getIntent().getBooleanExtra("extra_is_from_trymakeup", false)) {
                    // Model number 0 uses preset four, 1 uses preset two and 2 uses preset three.
                    // When both the try-makeup and model flags are set, preset two is written
                    // again afterwards and overrides the choice.
                    if (getIntent().getBooleanExtra("extra_college_makeup_for_model", false)) {
                        int id = getIntent().getIntExtra("extra_college_model_num", 0);
                        if (id == 0) {
                            fillPointsPresetFour();
                        } else if (id == 1) {
                            fillPointsPresetTwo();
                        } else if (id == 2) {
                            fillPointsPresetThree();
                        }
                    }
                    if (getIntent().getBooleanExtra("extra_is_from_trymakeup", false) &&
                            getIntent().getBooleanExtra("makeupforxiaoka", false)) {
                        fillPointsPresetTwo();
                    }
                    startMakeup();
                }
                // Checked separately from the makeup branch, so an intent carrying both kinds of
                // flag starts both makeup and hair.
                if (getIntent().getBooleanExtra("extra_is_from_tryhair", false)) {
                    getIntent().getBooleanExtra("makeupforxiaoka", false);
                    startHair();
                }
            } else if (action == 8) {
                MobclickAgent.onEvent(DetectActivity.this, "hair_fdsuccess");
                startHair();
            } else {
                startMakeup();
            }
        }
    }

    /**
     * Proceeds only when the application accepts the bitmap into its temp cache. On success it
     * resets the failed-detection count and opens the beautify screen with request code 290,
     * passing faceid and the landmark array. Third-party launches also pass the output path.
     */
    private void startBeautify() {
        if (currentBitmap != null) {
            if (((MyApplication) getApplication()).setTempCache(currentBitmap)) {
                ((MyApplication) getApplication()).setDetectFailedNum(0);
                Common.startStartupTask();
                if (thirdPartyMode) {
                    Intent intent = new Intent(DetectActivity.this, BeautyActivity.class);
                    intent.putExtra("mk_is_third_party", thirdPartyMode);
                    intent.putExtra("mk_path_output", outputPath);
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    startActivityForResult(intent, 290);
                } else {
                    Intent intent = new Intent(DetectActivity.this, BeautyActivity.class);
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    intent.putExtra("beauty_actions", getIntent().getBooleanExtra("beauty_actions", false));
                    startActivityForResult(intent, 290);
                }
            }
        }
    }

    /**
     * Opens with request code 257. Third-party launches go to MakeupActivity with the output path.
     * The add-makeup flow forwards the model flags, and the try-makeup flow goes to
     * CollegeTryActivity with the college ids. Everything else, including a null intent, goes to
     * MakeupActivity.
     */
    private void startMakeup() {
        if (currentBitmap != null) {
            if (((MyApplication) getApplication()).setTempCache(currentBitmap)) {
                Common.startStartupTask();
                if (thirdPartyMode) {
                    Intent intent = new Intent(this, MakeupActivity.class);
                    intent.putExtra("mk_is_third_party", thirdPartyMode);
                    intent.putExtra("mk_path_output", outputPath);
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    startActivityForResult(intent, 257);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    if (getIntent() == null) {
                        intent.setClass(this, MakeupActivity.class);
                    } else {
                        if (getIntent().getBooleanExtra("extra_is_from_addmakeup", false)) {
                            intent.putExtra("extra_is_from_addmakeup", getIntent()
                                    .getBooleanExtra("extra_is_from_addmakeup", false));
                            intent.putExtra("extra_college_makeup_for_model",
                                    getIntent()
                                    .getBooleanExtra("extra_college_makeup_for_model",
                                            false));
                            intent.putExtra("makeupforxiaoka",
                                    getIntent().getBooleanExtra("makeupforxiaoka", false));

                            intent.setClass(this, MakeupActivity.class);
                        } else if (getIntent().getBooleanExtra(
                                "extra_is_from_trymakeup", false)) {
                            intent.putExtra("extra_trymakeup_filename", getIntent()
                                    .getStringExtra("extra_trymakeup_filename"));
                            intent.putExtra("extra_is_from_trymakeup", getIntent()
                                    .getBooleanExtra("extra_is_from_trymakeup", false));
                            intent.putExtra("makeupforxiaoka",
                                    getIntent().getBooleanExtra("makeupforxiaoka", false));
                            intent.putExtra("extra_college_mid",
                                    getIntent().getStringExtra("extra_college_mid"));
                            intent.putExtra("college_cid",
                                    getIntent().getStringExtra("college_cid"));
                            intent.putExtra("extra_college_gid",
                                    getIntent().getIntExtra("extra_college_gid", 0));
                            intent.setClass(this, CollegeTryActivity.class);
                        } else {
                            intent.setClass(this, MakeupActivity.class);
                        }
                    }
                    startActivityForResult(intent, 257);
                }
            }
        }
    }

    /**
     * Opens with request code 281. The try-hair flow goes to CollegeTryHairActivity and forwards
     * the template id and color index, each defaulting to -1 when absent. Otherwise HairActivity
     * receives only faceid and the points.
     */
    private void startHair() {
        if (currentBitmap != null) {
            if (((MyApplication) getApplication()).setTempCache(currentBitmap)) {
                Common.startStartupTask();
                Intent intent = new Intent();
                if (getIntent().getBooleanExtra("extra_is_from_tryhair", false)) {
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    intent.putExtra("extra_trymakeup_filename", getIntent()
                            .getStringExtra("extra_trymakeup_filename"));
                    intent.putExtra("extra_is_from_tryhair", getIntent()
                            .getBooleanExtra("extra_is_from_tryhair", false));
                    intent.putExtra("makeupforxiaoka",
                            getIntent().getBooleanExtra("makeupforxiaoka", false));
                    intent.putExtra("extra_college_mid",
                            getIntent().getStringExtra("extra_college_mid"));
                    intent.putExtra("college_cid",
                            getIntent().getStringExtra("college_cid"));
                    intent.putExtra("extra_college_gid",
                            getIntent().getIntExtra("extra_college_gid", 0));
                    intent.putExtra("extra_hair_template_id", getIntent()
                            .getIntExtra("extra_hair_template_id", -1));
                    intent.putExtra("extra_hair_template_color_index", getIntent()
                            .getIntExtra("extra_hair_template_color_index", -1));
                    intent.setClass(this, CollegeTryHairActivity.class);
                } else {
                    intent.putExtra("faceid", faceId);
                    intent.putExtra("points", landmarkPoints);
                    intent.setClass(this, HairActivity.class);
                }
                startActivityForResult(intent, 281);
            }
        }
    }

    /**
     * Writes the 24 landmarks listed in KEY_POINT_INDICES as fixed fractions of the bitmap size,
     * truncated to int; the other 71 landmarks keep their values. For example, with width 600,
     * landmark 3 gets x = (int)(600*0.24166666) = (int)144.999996 = 144 in landmarkPoints[6]. With
     * height 900, y = (int)400.33 = 400.
     */
    private void fillPointsPresetOne() {
        if (currentBitmap != null) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            landmarkPoints[KEY_POINT_INDICES[0] * 2] = (int) (width * 0.24166666);
            landmarkPoints[KEY_POINT_INDICES[0] * 2 + 1] = (int) (height * 0.44481283);
            landmarkPoints[KEY_POINT_INDICES[1] * 2] = (int) (width * 0.79000002);
            landmarkPoints[KEY_POINT_INDICES[1] * 2 + 1] = (int) (height * 0.45143884);
            landmarkPoints[KEY_POINT_INDICES[2] * 2] = (int) (width * 0.29833332);
            landmarkPoints[KEY_POINT_INDICES[2] * 2 + 1] = (int) (height * 0.30035818);
            landmarkPoints[KEY_POINT_INDICES[3] * 2] = (int) (width * 0.36666673);
            landmarkPoints[KEY_POINT_INDICES[3] * 2 + 1] = (int) (height * 0.27313092);
            landmarkPoints[KEY_POINT_INDICES[4] * 2] = (int) (width * 0.43166667);
            landmarkPoints[KEY_POINT_INDICES[4] * 2 + 1] = (int) (height * 0.31201333);
            landmarkPoints[KEY_POINT_INDICES[5] * 2] = (int) (width * 0.36000001);
            landmarkPoints[KEY_POINT_INDICES[5] * 2 + 1] = (int) (height * 0.31409073);
            landmarkPoints[KEY_POINT_INDICES[6] * 2] = (int) (width * 0.60000002);
            landmarkPoints[KEY_POINT_INDICES[6] * 2 + 1] = (int) (height * 0.31512925);
            landmarkPoints[KEY_POINT_INDICES[7] * 2] = (int) (width * 0.66166663);
            landmarkPoints[KEY_POINT_INDICES[7] * 2 + 1] = (int) (height * 0.28357628);
            landmarkPoints[KEY_POINT_INDICES[8] * 2] = (int) (width * 0.73166668);
            landmarkPoints[KEY_POINT_INDICES[8] * 2 + 1] = (int) (height * 0.3079848);
            landmarkPoints[KEY_POINT_INDICES[9] * 2] = (int) (width * 0.67166668);
            landmarkPoints[KEY_POINT_INDICES[9] * 2 + 1] = (int) (height * 0.32162032);
            landmarkPoints[KEY_POINT_INDICES[10] * 2] = (int) (width * 0.43500000);
            landmarkPoints[KEY_POINT_INDICES[10] * 2 + 1] = (int) (height * 0.44835842);
            landmarkPoints[KEY_POINT_INDICES[11] * 2] = (int) (width * 0.57499999);
            landmarkPoints[KEY_POINT_INDICES[11] * 2 + 1] = (int) (height * 0.44900888);
            landmarkPoints[KEY_POINT_INDICES[12] * 2] = (int) (width * 0.41166666);
            landmarkPoints[KEY_POINT_INDICES[12] * 2 + 1] = (int) (height * 0.51704955);
            landmarkPoints[KEY_POINT_INDICES[13] * 2] = (int) (width * 0.50166667);
            landmarkPoints[KEY_POINT_INDICES[13] * 2 + 1] = (int) (height * 0.50260544);
            landmarkPoints[KEY_POINT_INDICES[14] * 2] = (int) (width * 0.58833331);
            landmarkPoints[KEY_POINT_INDICES[14] * 2 + 1] = (int) (height * 0.52027225);
            landmarkPoints[KEY_POINT_INDICES[15] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[15] * 2 + 1] = (int) (height * 0.55160046);
            landmarkPoints[KEY_POINT_INDICES[16] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[16] * 2 + 1] = (int) (height * 0.52096540);
            landmarkPoints[KEY_POINT_INDICES[17] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[17] * 2 + 1] = (int) (height * 0.52091253);
            landmarkPoints[KEY_POINT_INDICES[18] * 2] = (int) (width * 0.26833341);
            landmarkPoints[KEY_POINT_INDICES[18] * 2 + 1] = (int) (height * 0.24066462);
            landmarkPoints[KEY_POINT_INDICES[19] * 2] = (int) (width * 0.31666660);
            landmarkPoints[KEY_POINT_INDICES[19] * 2 + 1] = (int) (height * 0.22580805);
            landmarkPoints[KEY_POINT_INDICES[20] * 2] = (int) (width * 0.43166667);
            landmarkPoints[KEY_POINT_INDICES[20] * 2 + 1] = (int) (height * 0.24704441);
            landmarkPoints[KEY_POINT_INDICES[21] * 2] = (int) (width * 0.60166681);
            landmarkPoints[KEY_POINT_INDICES[21] * 2 + 1] = (int) (height * 0.24992022);
            landmarkPoints[KEY_POINT_INDICES[22] * 2] = (int) (width * 0.71333331);
            landmarkPoints[KEY_POINT_INDICES[22] * 2 + 1] = (int) (height * 0.23384671);
            landmarkPoints[KEY_POINT_INDICES[23] * 2] = (int) (width * 0.76166666);
            landmarkPoints[KEY_POINT_INDICES[23] * 2 + 1] = (int) (height * 0.25215524);
        }
    }

    /**
     * Uses the same fractions as preset one. It is chosen for the "makeupforxiaoka" model image
     * and for model number 1.
     */
    private void fillPointsPresetTwo() {
        if (currentBitmap != null) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            landmarkPoints[KEY_POINT_INDICES[0] * 2] = (int) (width * 0.24166666);
            landmarkPoints[KEY_POINT_INDICES[0] * 2 + 1] = (int) (height * 0.44481283);
            landmarkPoints[KEY_POINT_INDICES[1] * 2] = (int) (width * 0.79000002);
            landmarkPoints[KEY_POINT_INDICES[1] * 2 + 1] = (int) (height * 0.45143884);
            landmarkPoints[KEY_POINT_INDICES[2] * 2] = (int) (width * 0.29833332);
            landmarkPoints[KEY_POINT_INDICES[2] * 2 + 1] = (int) (height * 0.30035818);
            landmarkPoints[KEY_POINT_INDICES[3] * 2] = (int) (width * 0.36666673);
            landmarkPoints[KEY_POINT_INDICES[3] * 2 + 1] = (int) (height * 0.27313092);
            landmarkPoints[KEY_POINT_INDICES[4] * 2] = (int) (width * 0.43166667);
            landmarkPoints[KEY_POINT_INDICES[4] * 2 + 1] = (int) (height * 0.31201333);
            landmarkPoints[KEY_POINT_INDICES[5] * 2] = (int) (width * 0.36000001);
            landmarkPoints[KEY_POINT_INDICES[5] * 2 + 1] = (int) (height * 0.31409073);
            landmarkPoints[KEY_POINT_INDICES[6] * 2] = (int) (width * 0.60000002);
            landmarkPoints[KEY_POINT_INDICES[6] * 2 + 1] = (int) (height * 0.31512925);
            landmarkPoints[KEY_POINT_INDICES[7] * 2] = (int) (width * 0.66166663);
            landmarkPoints[KEY_POINT_INDICES[7] * 2 + 1] = (int) (height * 0.28357628);
            landmarkPoints[KEY_POINT_INDICES[8] * 2] = (int) (width * 0.73166668);
            landmarkPoints[KEY_POINT_INDICES[8] * 2 + 1] = (int) (height * 0.3079848);
            landmarkPoints[KEY_POINT_INDICES[9] * 2] = (int) (width * 0.67166668);
            landmarkPoints[KEY_POINT_INDICES[9] * 2 + 1] = (int) (height * 0.32162032);
            landmarkPoints[KEY_POINT_INDICES[10] * 2] = (int) (width * 0.43500000);
            landmarkPoints[KEY_POINT_INDICES[10] * 2 + 1] = (int) (height * 0.44835842);
            landmarkPoints[KEY_POINT_INDICES[11] * 2] = (int) (width * 0.57499999);
            landmarkPoints[KEY_POINT_INDICES[11] * 2 + 1] = (int) (height * 0.44900888);
            landmarkPoints[KEY_POINT_INDICES[12] * 2] = (int) (width * 0.41166666);
            landmarkPoints[KEY_POINT_INDICES[12] * 2 + 1] = (int) (height * 0.51704955);
            landmarkPoints[KEY_POINT_INDICES[13] * 2] = (int) (width * 0.50166667);
            landmarkPoints[KEY_POINT_INDICES[13] * 2 + 1] = (int) (height * 0.50260544);
            landmarkPoints[KEY_POINT_INDICES[14] * 2] = (int) (width * 0.58833331);
            landmarkPoints[KEY_POINT_INDICES[14] * 2 + 1] = (int) (height * 0.52027225);
            landmarkPoints[KEY_POINT_INDICES[15] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[15] * 2 + 1] = (int) (height * 0.55160046);
            landmarkPoints[KEY_POINT_INDICES[16] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[16] * 2 + 1] = (int) (height * 0.52096540);
            landmarkPoints[KEY_POINT_INDICES[17] * 2] = (int) (width * 0.5);
            landmarkPoints[KEY_POINT_INDICES[17] * 2 + 1] = (int) (height * 0.52091253);
            landmarkPoints[KEY_POINT_INDICES[18] * 2] = (int) (width * 0.26833341);
            landmarkPoints[KEY_POINT_INDICES[18] * 2 + 1] = (int) (height * 0.24066462);
            landmarkPoints[KEY_POINT_INDICES[19] * 2] = (int) (width * 0.31666660);
            landmarkPoints[KEY_POINT_INDICES[19] * 2 + 1] = (int) (height * 0.22580805);
            landmarkPoints[KEY_POINT_INDICES[20] * 2] = (int) (width * 0.43166667);
            landmarkPoints[KEY_POINT_INDICES[20] * 2 + 1] = (int) (height * 0.24704441);
            landmarkPoints[KEY_POINT_INDICES[21] * 2] = (int) (width * 0.60166681);
            landmarkPoints[KEY_POINT_INDICES[21] * 2 + 1] = (int) (height * 0.24992022);
            landmarkPoints[KEY_POINT_INDICES[22] * 2] = (int) (width * 0.71333331);
            landmarkPoints[KEY_POINT_INDICES[22] * 2 + 1] = (int) (height * 0.23384671);
            landmarkPoints[KEY_POINT_INDICES[23] * 2] = (int) (width * 0.76166666);
            landmarkPoints[KEY_POINT_INDICES[23] * 2 + 1] = (int) (height * 0.25215524);
        }
    }

    /**
     * The fixed key points used for model number 2, filled in the same way as preset one.
     */
    private void fillPointsPresetThree() {
        if (currentBitmap != null) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            landmarkPoints[KEY_POINT_INDICES[0] * 2] = (int) (width * 0.29218751);
            landmarkPoints[KEY_POINT_INDICES[0] * 2 + 1] = (int) (height * 0.52886933);
            landmarkPoints[KEY_POINT_INDICES[1] * 2] = (int) (width * 0.72500002);
            landmarkPoints[KEY_POINT_INDICES[1] * 2 + 1] = (int) (height * 0.53655112);
            landmarkPoints[KEY_POINT_INDICES[2] * 2] = (int) (width * 0.42500001);
            landmarkPoints[KEY_POINT_INDICES[2] * 2 + 1] = (int) (height * 0.39161915);
            landmarkPoints[KEY_POINT_INDICES[3] * 2] = (int) (width * 0.47656250);
            landmarkPoints[KEY_POINT_INDICES[3] * 2 + 1] = (int) (height * 0.37496677);
            landmarkPoints[KEY_POINT_INDICES[4] * 2] = (int) (width * 0.52812499);
            landmarkPoints[KEY_POINT_INDICES[4] * 2 + 1] = (int) (height * 0.39829960);
            landmarkPoints[KEY_POINT_INDICES[5] * 2] = (int) (width * 0.47499999);
            landmarkPoints[KEY_POINT_INDICES[5] * 2 + 1] = (int) (height * 0.40850323);
            landmarkPoints[KEY_POINT_INDICES[6] * 2] = (int) (width * 0.6406250);
            landmarkPoints[KEY_POINT_INDICES[6] * 2 + 1] = (int) (height * 0.41146675);
            landmarkPoints[KEY_POINT_INDICES[7] * 2] = (int) (width * 0.68906248);
            landmarkPoints[KEY_POINT_INDICES[7] * 2 + 1] = (int) (height * 0.39483210);
            landmarkPoints[KEY_POINT_INDICES[8] * 2] = (int) (width * 0.72812498);
            landmarkPoints[KEY_POINT_INDICES[8] * 2 + 1] = (int) (height * 0.41374999);
            landmarkPoints[KEY_POINT_INDICES[9] * 2] = (int) (width * 0.68593752);
            landmarkPoints[KEY_POINT_INDICES[9] * 2 + 1] = (int) (height * 0.42609969);
            landmarkPoints[KEY_POINT_INDICES[10] * 2] = (int) (width * 0.51093751);
            landmarkPoints[KEY_POINT_INDICES[10] * 2 + 1] = (int) (height * 0.53046423);
            landmarkPoints[KEY_POINT_INDICES[11] * 2] = (int) (width * 0.6328125);
            landmarkPoints[KEY_POINT_INDICES[11] * 2 + 1] = (int) (height * 0.53174776);
            landmarkPoints[KEY_POINT_INDICES[12] * 2] = (int) (width * 0.48124999);
            landmarkPoints[KEY_POINT_INDICES[12] * 2 + 1] = (int) (height * 0.60106009);
            landmarkPoints[KEY_POINT_INDICES[13] * 2] = (int) (width * 0.56875002);
            landmarkPoints[KEY_POINT_INDICES[13] * 2 + 1] = (int) (height * 0.59595221);
            landmarkPoints[KEY_POINT_INDICES[14] * 2] = (int) (width * 0.61874998);
            landmarkPoints[KEY_POINT_INDICES[14] * 2 + 1] = (int) (height * 0.60129333);
            landmarkPoints[KEY_POINT_INDICES[15] * 2] = (int) (width * 0.55624998);
            landmarkPoints[KEY_POINT_INDICES[15] * 2 + 1] = (int) (height * 0.64054346);
            landmarkPoints[KEY_POINT_INDICES[16] * 2] = (int) (width * 0.56093752);
            landmarkPoints[KEY_POINT_INDICES[16] * 2 + 1] = (int) (height * 0.61098266);
            landmarkPoints[KEY_POINT_INDICES[17] * 2] = (int) (width * 0.56093752);
            landmarkPoints[KEY_POINT_INDICES[17] * 2 + 1] = (int) (height * 0.61182559);
            landmarkPoints[KEY_POINT_INDICES[18] * 2] = (int) (width * 0.38593751);
            landmarkPoints[KEY_POINT_INDICES[18] * 2 + 1] = (int) (height * 0.31911841);
            landmarkPoints[KEY_POINT_INDICES[19] * 2] = (int) (width * 0.44062501);
            landmarkPoints[KEY_POINT_INDICES[19] * 2 + 1] = (int) (height * 0.31136373);
            landmarkPoints[KEY_POINT_INDICES[20] * 2] = (int) (width * 0.55000001);
            landmarkPoints[KEY_POINT_INDICES[20] * 2 + 1] = (int) (height * 0.32836643);
            landmarkPoints[KEY_POINT_INDICES[21] * 2] = (int) (width * 0.65781248);
            landmarkPoints[KEY_POINT_INDICES[21] * 2 + 1] = (int) (height * 0.34434587);
            landmarkPoints[KEY_POINT_INDICES[22] * 2] = (int) (width * 0.75234377);
            landmarkPoints[KEY_POINT_INDICES[22] * 2 + 1] = (int) (height * 0.34841642);
            landmarkPoints[KEY_POINT_INDICES[23] * 2] = (int) (width * 0.79843748);
            landmarkPoints[KEY_POINT_INDICES[23] * 2 + 1] = (int) (height * 0.36620709);
        }
    }

    /**
     * The fixed key points used for model number 0, filled in the same way as preset one.
     */
    private void fillPointsPresetFour() {
        if (currentBitmap != null) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            landmarkPoints[KEY_POINT_INDICES[0] * 2] = (int) (width * 0.32499999);
            landmarkPoints[KEY_POINT_INDICES[0] * 2 + 1] = (int) (height * 0.35269290);
            landmarkPoints[KEY_POINT_INDICES[1] * 2] = (int) (width * 0.59843749);
            landmarkPoints[KEY_POINT_INDICES[1] * 2 + 1] = (int) (height * 0.30338916);
            landmarkPoints[KEY_POINT_INDICES[2] * 2] = (int) (width * 0.32812500);
            landmarkPoints[KEY_POINT_INDICES[2] * 2 + 1] = (int) (height * 0.25079817);
            landmarkPoints[KEY_POINT_INDICES[3] * 2] = (int) (width * 0.36562499);
            landmarkPoints[KEY_POINT_INDICES[3] * 2 + 1] = (int) (height * 0.23259279);
            landmarkPoints[KEY_POINT_INDICES[4] * 2] = (int) (width * 0.40468749);
            landmarkPoints[KEY_POINT_INDICES[4] * 2 + 1] = (int) (height * 0.24534892);
            landmarkPoints[KEY_POINT_INDICES[5] * 2] = (int) (width * 0.36718750);
            landmarkPoints[KEY_POINT_INDICES[5] * 2 + 1] = (int) (height * 0.26078349);
            landmarkPoints[KEY_POINT_INDICES[6] * 2] = (int) (width * 0.49687499);
            landmarkPoints[KEY_POINT_INDICES[6] * 2 + 1] = (int) (height * 0.22632264);
            landmarkPoints[KEY_POINT_INDICES[7] * 2] = (int) (width * 0.52499998);
            landmarkPoints[KEY_POINT_INDICES[7] * 2 + 1] = (int) (height * 0.20265362);
            landmarkPoints[KEY_POINT_INDICES[8] * 2] = (int) (width * 0.56093752);
            landmarkPoints[KEY_POINT_INDICES[8] * 2 + 1] = (int) (height * 0.20836258);
            landmarkPoints[KEY_POINT_INDICES[9] * 2] = (int) (width * 0.53750002);
            landmarkPoints[KEY_POINT_INDICES[9] * 2 + 1] = (int) (height * 0.22765972);
            landmarkPoints[KEY_POINT_INDICES[10] * 2] = (int) (width * 0.43593749);
            landmarkPoints[KEY_POINT_INDICES[10] * 2 + 1] = (int) (height * 0.33066899);
            landmarkPoints[KEY_POINT_INDICES[11] * 2] = (int) (width * 0.52499998);
            landmarkPoints[KEY_POINT_INDICES[11] * 2 + 1] = (int) (height * 0.31346658);
            landmarkPoints[KEY_POINT_INDICES[12] * 2] = (int) (width * 0.43750000);
            landmarkPoints[KEY_POINT_INDICES[12] * 2 + 1] = (int) (height * 0.37524167);
            landmarkPoints[KEY_POINT_INDICES[13] * 2] = (int) (width * 0.48906249);
            landmarkPoints[KEY_POINT_INDICES[13] * 2 + 1] = (int) (height * 0.36805439);
            landmarkPoints[KEY_POINT_INDICES[14] * 2] = (int) (width * 0.53750002);
            landmarkPoints[KEY_POINT_INDICES[14] * 2 + 1] = (int) (height * 0.35405225);
            landmarkPoints[KEY_POINT_INDICES[15] * 2] = (int) (width * 0.49375001);
            landmarkPoints[KEY_POINT_INDICES[15] * 2 + 1] = (int) (height * 0.39368388);
            landmarkPoints[KEY_POINT_INDICES[16] * 2] = (int) (width * 0.49375001);
            landmarkPoints[KEY_POINT_INDICES[16] * 2 + 1] = (int) (height * 0.37685257);
            landmarkPoints[KEY_POINT_INDICES[17] * 2] = (int) (width * 0.49375001);
            landmarkPoints[KEY_POINT_INDICES[17] * 2 + 1] = (int) (height * 0.37729749);
            landmarkPoints[KEY_POINT_INDICES[18] * 2] = (int) (width * 0.28281251);
            landmarkPoints[KEY_POINT_INDICES[18] * 2 + 1] = (int) (height * 0.22484781);
            landmarkPoints[KEY_POINT_INDICES[19] * 2] = (int) (width * 0.31874999);
            landmarkPoints[KEY_POINT_INDICES[19] * 2 + 1] = (int) (height * 0.20691457);
            landmarkPoints[KEY_POINT_INDICES[20] * 2] = (int) (width * 0.39687499);
            landmarkPoints[KEY_POINT_INDICES[20] * 2 + 1] = (int) (height * 0.20120329);
            landmarkPoints[KEY_POINT_INDICES[21] * 2] = (int) (width * 0.484375);
            landmarkPoints[KEY_POINT_INDICES[21] * 2 + 1] = (int) (height * 0.18607910);
            landmarkPoints[KEY_POINT_INDICES[22] * 2] = (int) (width * 0.54609376);
            landmarkPoints[KEY_POINT_INDICES[22] * 2 + 1] = (int) (height * 0.16049431);
            landmarkPoints[KEY_POINT_INDICES[23] * 2] = (int) (width * 0.59375000);
            landmarkPoints[KEY_POINT_INDICES[23] * 2 + 1] = (int) (height * 0.15920590);
        }
    }

    private void normalizeOrientation() {
        // rotate 180
        int currentScreenWidth = currentBitmap.getWidth();
        // Works on detectPoints in the order eye, eye, mouth, and only ever sets the rotation
        // field, never resets it. Nothing happens while detectPoints is null.
        int currentScreenHeight = currentBitmap.getHeight();
        int computedRotation = 0;

        if (detectPoints != null) {
            // The eyes lying below the mouth on average means the face is upside down, so every
            // point is mirrored through the centre. For example, on a 600x800 bitmap, (100,500)
            // becomes (500,300).
            if ((detectPoints[0].y + detectPoints[1].y) / 2 > detectPoints[2].y) {
                for (int i = 0; i < 3; i++) {
                    detectPoints[i] = new Point(currentScreenWidth - detectPoints[i].x,
                            currentScreenHeight - detectPoints[i].y);
                }
                rotation = ROTATION_180;
                computedRotation = ROTATION_180;
            }
            // rotate 90 or 270
            Point eye1 = detectPoints[0];
            Point eye2 = detectPoints[1];
            Point mouth = detectPoints[2];
            // Gives the angle, in degrees, of the horizontal offset from mouth to eye midpoint
            // against their vertical distance. For example, eyes (100,300) and (100,500) with
            // mouth (300,400) give atan2(-200, 0) = -90, which takes the -angle branch.
            double angle = (double) Math.atan2((float) ((eye1.x + eye2.x) / 2 - mouth.x),
                    (float) Math.abs((eye1.y + eye2.y) / 2 - mouth.y)) * 180 / PI_APPROX;
            if (angle > 45.0) {
                rotation = (computedRotation == ROTATION_180) ? ROTATION_90 : ROTATION_270;
                // A face turned more than 45 degrees one way maps each point (x,y) to (y, W−x).
                // The rotation becomes 270 degrees, or 90 when a 180-degree flip has already
                // happened.
                for (int i = 0; i < 3; i++) {
                    detectPoints[i] = new Point(detectPoints[i].y, currentScreenWidth - detectPoints[i].x);
                }
            }
            if ((double) -angle > 45.0) {
                rotation = (computedRotation == ROTATION_180) ? ROTATION_270 : ROTATION_90;
                for (int i = 0; i < 3; i++) {
                    // Continuing the example with H = 800, the eyes map to (500,100) and (300,100)
                    // and the mouth to (400,300). The rotation becomes 90 degrees.
                    detectPoints[i] = new Point(currentScreenHeight - detectPoints[i].y, detectPoints[i].x);
                }
            }
            // Puts the eye with the smaller x into slot 0. In the example this swaps the eyes to
            // (300,100) and (500,100).
            if (detectPoints[0].x > detectPoints[1].x) {
                Point temp = detectPoints[1];
                detectPoints[1] = detectPoints[0];
                detectPoints[0] = temp;
            }
        }
    }

    /**
     * Computes a square crop around the face into cropRect row 0. Its side is 5*radius, limited by
     * each image dimension, and it is centred between the eye midpoint and the mouth. For example,
     * radius 100, centre (300,400) and a 600x800 bitmap give side 500, left 50 and top 150, so the
     * crop is {50,150,550,650}.
     */
    private void computeCropRect(int radius) {
        Point eye1 = detectPoints[0];
        Point eye2 = detectPoints[1];
        Point mouth = detectPoints[2];

        float eyeY = Math.max(eye1.y, eye2.y);
        float centerY = (eyeY + mouth.y) / 2;
        float centerX = (eye1.x + eye2.x) / 2;
        float width = currentBitmap.getWidth();
        float height = currentBitmap.getHeight();
        float rectWidth = radius * 5;
        float rectHeight = radius * 5;
        float side = Math.min((rectWidth > width ? width : rectWidth), (rectHeight > height ? height : rectHeight));

        // radius/2 is integer division, so an odd radius loses half a pixel per unit. Radius 101
        // still offsets by 50*5 = 250 while the side is 505.
        float left = Math.max(0, centerX - radius / 2 * 5);
        float top = Math.max(0, centerY - radius / 2 * 5);
        // Shifts the square back inside the image rather than shrinking it; side is already no
        // larger than either dimension.
        if (left + side > width) {
            left = width - side;
        }
        if (top + side > height) {
            top = height - side;
        }
        cropRect[0] = (int) left;
        cropRect[1] = (int) top;
        cropRect[2] = (int) (left + side);
        cropRect[3] = (int) (top + side);
    }

    /**
     * Returns the tilt of the eye line in radians. It returns 0 when either the horizontal or the
     * vertical eye difference is under 10 px, so near-level eyes are left unrotated. For example,
     * eyes (100,200) and (300,260) give atan2(60,200), about 0.29.
     */
    private double getEyeLineAngle() {
        Point eye1 = detectPoints[0];
        Point eye2 = detectPoints[1];
        float eyeVecX = -eye1.x + eye2.x;
        float eyeVecY = -eye1.y + eye2.y;
        double angle = 0;
        if (Math.abs(eyeVecX) < 10 || Math.abs(eye1.y - eye2.y) < 10) {
        } else {
            angle = Math.atan2(eyeVecY, eyeVecX);
        }
        return angle;
    }

    /**
     * Rotates each of the 95 estimated landmarks by the eye-line angle around a pivot chosen by
     * its group. Group 1 turns around eye slot 0, group 2 around eye slot 1, and everything else
     * around the mouth. Results are clamped 5 px inside the bitmap and truncated into
     * landmarkPoints.
     */
    private void rotateKeyPoints() {
        for (int i = 0; i < 95; i++) {
            int group = getLandmarkGroup(i);
            Point origin;
            switch (group) {
                case 1:
                    origin = detectPoints[0];
                    break;
                case 2:
                    origin = detectPoints[1];
                    break;
                default:
                    origin = detectPoints[2];
                    break;
            }
            // The angle depends only on detectPoints, so every iteration computes the same value.
            double cos = Math.cos(getEyeLineAngle());
            double sin = Math.sin(getEyeLineAngle());
            double x = (landmarks[i].x - origin.x) * cos - (landmarks[i].y - origin.y) * sin + origin.x;
            double y = (landmarks[i].x - origin.x) * sin + cos * (landmarks[i].y - origin.y) + origin.y;
            double xMin = 5, xMax = currentBitmap.getWidth() - xMin;
            double yMin = 5, yMax = currentBitmap.getHeight() - yMin;
            // For example, on a 600-wide bitmap an x of -3 becomes 5 and an x of 598 becomes 595.
            x = Math.min(Math.max(x, xMin), xMax);
            y = Math.min(Math.max(y, yMin), yMax);
            landmarkPoints[i * 2] = (int) x;
            landmarkPoints[i * 2 + 1] = (int) y;
        }
    }

    /**
     * Returns half the eye distance. The square root is truncated before halving, so eyes 201.5 px
     * apart give 201/2 = 100.
     */
    private int computeFaceRadius(Point[] points) {
        Point eye1 = points[0];
        Point eye2 = points[1];
        return (int) Math.sqrt((eye1.x - eye2.x) * (eye1.x - eye2.x)
                + (eye1.y - eye2.y) * (eye1.y - eye2.y)) / 2;
    }

    // 22 points in this group
    public static int[] GROUP_ONE_INDICES = new int[] { 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 };
    // 22 points in this group
    public static int[] GROUP_TWO_INDICES = new int[] { 29, 30, 31, 32,
            33, 34, 35, 36, 37, 38, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61,
            62 };
    // 32 points in this group
    public static int[] GROUP_THREE_INDICES = new int[] { 63, 64, 65, 66, 67,
            68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
            85, 86, 87, 88, 89, 90, 91, 92, 93, 94 };
    // 19 points in this group
    public static int[] GROUP_FOUR_INDICES = new int[] { 0, 1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };

    /**
     * The 24 landmark indices that the presets overwrite and getKeyPoint reads back, in matching
     * order.
     */
    public static int[] KEY_POINT_INDICES = new int[] { 3, 15, 39, 42, 45, 48,
            51, 54, 57, 60, 67, 70, 75, 78, 81, 84, 89, 93, 19, 21, 24, 29, 32,
            34 };

    /**
     * Used only to turn the radians from atan2 into degrees in normalizeOrientation.
     */
    private final double PI_APPROX = 3.14159;
    private final int ROTATION_NONE = 0;
    private final int ROTATION_180 = 180;
    private final int ROTATION_90 = 90;
    private final int ROTATION_270 = 270;
    /**
     * Written by normalizeOrientation. computeLandmarkPoints rotates the bitmap by this many
     * degrees whenever it is not ROTATION_NONE.
     */
    private int rotation = ROTATION_NONE;
    /**
     * The 95 unrotated landmark estimates that computeLandmarkPoints builds. rotateKeyPoints reads
     * every slot, so each one must be set first.
     */
    Point[] landmarks = new Point[95];
    /**
     * The three manual points taken from the face view, held as eye, eye, mouth after
     * normalizeOrientation.
     */
    Point[] detectPoints;

    /**
     * The four groups hold 22 + 22 + 32 + 19 = 95 indices and together cover 0 to 94. The loop
     * bounds repeat those array lengths, and any index not found falls back to group 4.
     */
    private int getLandmarkGroup(int pointIndex) {
        for (int i = 0; i < 22; i++) {
            if (pointIndex == GROUP_ONE_INDICES[i]) {
                return 1;
            }
        }
        for (int i = 0; i < 22; i++) {
            if (pointIndex == GROUP_TWO_INDICES[i]) {
                return 2;
            }
        }
        for (int i = 0; i < 32; i++) {
            if (pointIndex == GROUP_THREE_INDICES[i]) {
                return 3;
            }
        }
        for (int i = 0; i < 19; i++) {
            if (pointIndex == GROUP_FOUR_INDICES[i]) {
                return 4;
            }
        }
        return 4;
    }

    /**
     * Reads the manual points and corrects their orientation. For a non-zero rotation it rotates
     * the bitmap with a Matrix and reruns the feature mask, so the buffers describe the rotated
     * image. It then places 95 landmarks at offsets scaled by the face radius, and rotateKeyPoints
     * writes them into landmarkPoints.
     */
    private void computeLandmarkPoints() {
        detectPoints = faceView.getDetectPoint();
        normalizeOrientation();
        if (rotation != ROTATION_NONE) {
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(rotation);
            currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), rotationMatrix, true);
            Engine.getInstance().applyFeatureMask(currentBitmap, faceCount, faceType, cropRect,
                    faceData);
        }
        Point eye1 = detectPoints[0];
        Point eye2 = detectPoints[1];
        Point mouth = detectPoints[2];
        int radius = computeFaceRadius(detectPoints);
        computeCropRect(radius);

        // Integer fractions of the radius; for radius 100 they are 33, 50, 25, 16, 10 and 5.
        int offsetThirds = radius / 3;
        int offsetHalf = radius / 2;
        int offsetFourths = radius / 4;
        int offsetSixths = radius / 6;
        int offsetTenths = radius / 10;
        int offsetTwentieths = radius / 20;
        // The average eye height, used as the starting point when contour and nose points are
        // interpolated toward the mouth.
        int eyeLineY = (eye1.y + eye2.y) / 2;
        // Eyes
        landmarks[39] = new Point(eye1.x - offsetHalf,
                eye1.y);
        // The eye 1 outline spreads offsetHalf sideways and offsetHalf/2 up and down around the
        // point. For eye (200,300) and radius 100, landmark 39 is (150,300), 42 is (200,275) and
        // 48 is (200,325).
        landmarks[40] = new Point(eye1.x - offsetFourths,
                eye1.y - offsetHalf / 2);
        landmarks[41] = new Point(eye1.x - offsetSixths,
                eye1.y - offsetHalf / 2);
        landmarks[42] = new Point(eye1.x, eye1.y - offsetHalf / 2);
        landmarks[43] = new Point(eye1.x + offsetFourths,
                eye1.y - offsetHalf / 2);
        landmarks[44] = new Point(eye1.x + offsetSixths,
                eye1.y - offsetHalf / 2);
        landmarks[45] = new Point(eye1.x + offsetHalf, eye1.y
                - offsetHalf / 10);
        landmarks[46] = new Point(eye1.x + offsetFourths,
                eye1.y - offsetHalf / 2);
        landmarks[47] = new Point(eye1.x + offsetSixths,
                eye1.y - offsetHalf / 2);
        landmarks[48] = new Point(eye1.x, eye1.y + offsetHalf / 2);

        landmarks[49] = new Point(eye1.x - offsetFourths,
                eye1.y + offsetHalf / 2);
        landmarks[50] = new Point(eye1.x - offsetHalf,
                eye1.y + offsetHalf / 2);

        // The points above eye 1 sit 2*offsetThirds higher, which is 66 px for radius 100. Those
        // at ±offsetTenths sit offsetTwentieths higher still, at 71 px.
        landmarks[19] = new Point(eye1.x - offsetHalf,
                eye1.y - offsetThirds * 2);

        landmarks[20] = new Point(eye1.x - offsetHalf,
                eye1.y - offsetThirds * 2);

        landmarks[21] = new Point(eye1.x - offsetTenths,
                eye1.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[22] = new Point(eye1.x - offsetTenths,
                eye1.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[23] = new Point(eye1.x + offsetThirds,
                eye1.y - offsetThirds * 2);

        landmarks[24] = new Point(eye1.x + offsetThirds,
                eye1.y - offsetThirds * 2);

        landmarks[25] = new Point(eye1.x - offsetHalf,
                eye1.y - offsetThirds * 2);

        landmarks[26] = new Point(eye1.x - offsetTenths,
                eye1.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[27] = new Point(eye1.x + offsetThirds,
                eye1.y - offsetThirds * 2);

        landmarks[28] = new Point(eye1.x + offsetThirds,
                eye1.y - offsetThirds * 2);

        // The eye 2 outline uses offsetFourths vertically, so several indices share the same point
        // above or below the eye.
        landmarks[51] = new Point(eye2.x - offsetHalf,
                eye2.y);

        landmarks[52] = new Point(eye2.x, eye2.y - offsetFourths);

        landmarks[53] = new Point(eye2.x, eye2.y
                - offsetFourths);

        landmarks[54] = new Point(eye2.x, eye2.y - offsetFourths);

        landmarks[55] = new Point(eye2.x, eye2.y - offsetFourths);

        landmarks[56] = new Point(eye2.x, eye2.y - offsetFourths);

        landmarks[57] = new Point(eye2.x + offsetHalf, eye2.y
                - offsetHalf / 10);
        landmarks[58] = new Point(eye2.x, eye2.y + offsetFourths);
        landmarks[59] = new Point(eye2.x, eye2.y + offsetFourths);
        landmarks[60] = new Point(eye2.x, eye2.y + offsetFourths);
        landmarks[61] = new Point(eye2.x, eye2.y + offsetFourths);
        landmarks[62] = new Point(eye2.x, eye2.y + offsetFourths);

        // The points above eye 2 mirror those above eye 1, with heights 2*offsetThirds and
        // 2*offsetThirds + offsetTwentieths.
        landmarks[29] = new Point(eye2.x - offsetThirds,
                eye2.y - offsetThirds * 2);

        landmarks[30] = new Point(eye2.x - offsetThirds,
                eye2.y - offsetThirds * 2);

        landmarks[31] = new Point(eye2.x - offsetTenths,
                eye2.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[32] = new Point(eye2.x + offsetTenths,
                eye2.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[33] = new Point(eye2.x + offsetHalf, eye2.y
                - offsetThirds * 2);

        landmarks[34] = new Point(eye2.x + offsetHalf, eye2.y
                - offsetThirds * 2);

        landmarks[35] = new Point(eye2.x + offsetTenths,
                eye2.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[36] = new Point(eye2.x + offsetHalf, eye2.y
                - offsetThirds * 2);

        landmarks[37] = new Point(eye2.x - offsetTenths,
                eye2.y - (offsetThirds * 2 + offsetTwentieths));

        landmarks[38] = new Point(eye2.x - offsetHalf, eye2.y
                - offsetThirds * 2);

        // Mouth
        landmarks[75] = new Point(mouth.x - offsetHalf, mouth.y);

        // The mouth points use corners at ±offsetHalf, a top at offsetHalf/4 above and a bottom at
        // offsetFourths below. Several indices repeat the same coordinates.
        landmarks[81] = new Point(mouth.x + offsetHalf, mouth.y);

        landmarks[78] = new Point(mouth.x, mouth.y - offsetHalf / 4);

        landmarks[84] = new Point(mouth.x, mouth.y + offsetFourths);

        landmarks[89] = new Point(mouth.x - offsetHalf / 20, mouth.y
                - offsetHalf / 40);

        landmarks[93] = new Point(mouth.x + offsetHalf / 20, mouth.y
                + offsetHalf / 40);

        landmarks[76] = new Point(mouth.x - offsetHalf, mouth.y);

        landmarks[77] = new Point(mouth.x + offsetHalf, mouth.y);

        landmarks[79] = new Point(mouth.x, mouth.y - offsetHalf / 4);

        landmarks[80] = new Point(mouth.x, mouth.y + offsetFourths);

        landmarks[82] = new Point(mouth.x - offsetHalf / 20, mouth.y
                - offsetHalf / 40);

        landmarks[83] = new Point(mouth.x + offsetHalf / 20, mouth.y
                + offsetHalf / 40);

        landmarks[85] = new Point(mouth.x - offsetHalf, mouth.y);

        landmarks[86] = new Point(mouth.x + offsetHalf, mouth.y);

        landmarks[87] = new Point(mouth.x, mouth.y - offsetHalf / 4);

        landmarks[88] = new Point(mouth.x, mouth.y + offsetFourths);

        landmarks[90] = new Point(mouth.x - offsetHalf / 20, mouth.y
                - offsetHalf / 40);

        landmarks[91] = new Point(mouth.x + offsetHalf / 20, mouth.y
                + offsetHalf / 40);

        landmarks[92] = new Point(mouth.x + offsetHalf / 20, mouth.y
                + offsetHalf / 40);

        landmarks[94] = new Point(mouth.x + offsetHalf / 20, mouth.y
                + offsetHalf / 40);

        // Face
        landmarks[0] = new Point(mouth.x - radius * 22 / 10,
                eye1.y);

        // The face contour steps x from mouth.x ± radius*k/10 for k = 22 down to 14. For mouth.x
        // 300 and radius 100, landmark 0 is at x 80 and landmark 18 at x 520.
        landmarks[1] = new Point(mouth.x - radius * 21 / 10,
                eye1.y + offsetHalf);

        landmarks[2] = new Point(mouth.x - radius * 20 / 10,
                eye1.y + offsetHalf * 3 / 2);
        // The y values are interpolated from the eye line toward the mouth at 2/3, 3/4 and 4/5.
        // For eyeLineY 300 and mouth.y 450 they are 400, 412 and 420.
        landmarks[3] = new Point(mouth.x - radius * 19 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        landmarks[4] = new Point(mouth.x - radius * 18 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 3 / 4);
        landmarks[5] = new Point(mouth.x - radius * 17 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 4 / 5);

        // chin
        landmarks[6] = new Point(mouth.x - radius * 14 / 10, mouth.y);
        // The chin lies below the mouth. For mouth (300,450) and radius 100, landmark 8 is
        // (250,515) and landmark 9 is (300,525).
        landmarks[7] = new Point(mouth.x - radius, mouth.y + offsetHalf / 2);
        landmarks[8] = new Point(mouth.x - offsetHalf, mouth.y + offsetHalf
                * 13 / 10);
        landmarks[9] = new Point(mouth.x, mouth.y + offsetHalf * 15 / 10);
        landmarks[10] = new Point(mouth.x + offsetHalf, mouth.y + offsetHalf
                * 13 / 10);
        landmarks[11] = new Point(mouth.x + radius, mouth.y + offsetHalf / 2);
        landmarks[12] = new Point(mouth.x + radius * 14 / 10, mouth.y);

        landmarks[13] = new Point(mouth.x + radius * 17 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 4 / 5);
        landmarks[14] = new Point(mouth.x + radius * 18 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 3 / 4);
        landmarks[15] = new Point(mouth.x + radius * 19 / 10,
                eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        landmarks[16] = new Point(mouth.x + radius * 20 / 10, eye2.y
                + offsetHalf * 15 / 10);
        landmarks[17] = new Point(mouth.x + radius * 21 / 10, eye2.y
                + offsetHalf);
        landmarks[18] = new Point(mouth.x + radius * 22 / 10, eye2.y);

        // Landmarks 63 to 74 sit at the 2/3 height. Each side's group shares one Point instance,
        // which is harmless because rotateKeyPoints only reads them.
        landmarks[67] = new Point(mouth.x - offsetHalf,
                eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        landmarks[70] = new Point(mouth.x + offsetHalf,
                eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        landmarks[63] = landmarks[64] = landmarks[65] = landmarks[66] = landmarks[68] = new Point(
                mouth.x - offsetThirds, eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        landmarks[69] = landmarks[71] = landmarks[72] = landmarks[73] = landmarks[74] = new Point(
                mouth.x + offsetThirds, eyeLineY + (mouth.y - eyeLineY) * 2 / 3);
        // Must come last, because it reads every landmark together with the final detectPoints.
        rotateKeyPoints();
    }

    /**
     * Does nothing without a bitmap. It records an analytics event for action types 2, 3 and 8,
     * then builds landmarks from the manual points. faceType[0] is set to 1, the type detectFace
     * accepts as is. setFeatureData then loads the manual result into the engine before routing.
     */
    @Override
    public void onOkClicked() {
        if (currentBitmap != null) {
            int actionType = ((MyApplication) getApplication()).getActionType();
            if (actionType == 2) {
                MobclickAgent.onEvent(DetectActivity.this, "beautify_manual");
            } else if (actionType == 3) {
                MobclickAgent.onEvent(DetectActivity.this, "makeup_manual");
            } else if (actionType == 8) {
                MobclickAgent.onEvent(DetectActivity.this, "hair_manual");
            }
            computeLandmarkPoints();
            faceType[0] = 1;
            Engine.getInstance().setFeatureData(landmarkPoints, faceType, cropRect,
                    faceData);
            routeAfterDetect();
        }
    }

    @Override
    public void onCancelClicked() {
        // Leaving manual mode is treated the same as pressing back.
        onBackPressed();
    }

    @Override
    public void onUndoClicked() {
    }

    @Override
    public void onRedoClicked() {
    }

    @Override
    public void onPointSelected(int index) {
    }

    @Override
    public void onPointsChanged(Point[] points) {
    }

    @Override
    public void onMoveEnd() {
    }

    @Override
    public void onMoveStart() {
        // The placement tip disappears as soon as the user starts dragging a point.
        if (bottomTipLayout != null) {
            bottomTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only after a low-memory pause has saved the bitmap, so restoreTempBitmap reads the file
     * at most once per pause.
     */
    private boolean needRestore = false;

    /**
     * In low-memory mode it clears the face view first, so the view is not left holding the bitmap
     * that is about to be recycled. It then replaces the file at BITMAP_1_PATH with the current
     * bitmap and releases it.
     */
    private void saveTempBitmap() {
        if (Common.lowMemoryMode) {
            needRestore = true;
            if (faceView != null) {
                faceView.setFaceBitmap(null);
            }
            if (currentBitmap != null) {
                (new File(Common.BITMAP_1_PATH)).delete();
                FileUtils.saveBitmap(Common.BITMAP_1_PATH, currentBitmap);
                currentBitmap.recycle();
                currentBitmap = null;
            }
        }
    }

    /**
     * Decodes the saved file only when no bitmap is present, then gives the bitmap back to the
     * face view.
     */
    private void restoreTempBitmap() {
        if (Common.lowMemoryMode && needRestore) {
            needRestore = false;
            if (currentBitmap == null) {
                currentBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
            }
            if (faceView != null) {
                faceView.setFaceBitmap(currentBitmap);
            }
        }
    }

    /**
     * Set when an asynchronous style or hair job starts. applyStyle and applyHairTemplate refuse
     * new work while it is true.
     */
    boolean styling = false;
    private List<PromotionMakeupTemplateInfo> promoTemplates = new ArrayList<PromotionMakeupTemplateInfo>();
    private PromotionMakeupTemplateInfo makeupTemplate = null;
    PromotionMakeupTemplateInfo collegeTemplate = null;
    /**
     * A mutable copy of the detected bitmap that templates and styles are applied to.
     * finishWithResult hands it back through the temp cache.
     */
    Bitmap resultBitmap;
    Style style;

    /**
     * Copies the bitmap into resultBitmap before anything else, so the copy exists even when the
     * template list is null or empty. Each type-0 template starts a makeup download, and the last
     * one stays in makeupTemplate. A type-1 template is downloaded only when no type 0 exists.
     */
    private void loadPromotionTemplates(Bitmap bitmap) {
        if (bitmap != null) {
            resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            PromotionMakeupInfo promotionMakeupInfo = ((MyApplication) getApplication())
                    .getPromotionMakeupInfo();
            if (promotionMakeupInfo != null) {
                promoTemplates = promotionMakeupInfo.getList();
                if (promoTemplates == null || promoTemplates.isEmpty()) {
                    return;
                }
                for (int i = 0; i < promoTemplates.size(); i++) {
                    PromotionMakeupTemplateInfo temp = promoTemplates.get(i);
                    if (temp != null) {
                        if (temp.getType() == 0) {
                            makeupTemplate = temp;
                            downloadPromoMakeup(makeupTemplate.getMakeupurl());
                        }
                        if (temp.getType() == 1) {
                            collegeTemplate = temp;
                        }
                    }
                }
                if (makeupTemplate == null) {
                    if (collegeTemplate != null) {
                        downloadSecondaryMakeup(collegeTemplate.getMakeupurl());
                    }
                }
            }
        }
    }

    /**
     * Starts a mode-1 makeup download reported to TemplateDownloadListener; a null or empty url is
     * ignored.
     */
    private void downloadPromoMakeup(String url) {
        if (url != null && url.length() != 0) {
            TemplateDownloadListener listener = new TemplateDownloadListener(this, url);
            new MakeupDownloader(this, url, 1,
                    listener).start();
        }
    }

    /**
     * Starts a mode-2 makeup download reported to DetectMakeupDownloadListener; a null or empty
     * url is ignored.
     */
    final void downloadSecondaryMakeup(String url) {
        if (url != null && url.length() != 0) {
            DetectMakeupDownloadListener listener = new DetectMakeupDownloadListener(
                    this, url);
            new MakeupDownloader(this, url, 2, listener)
                    .start();
        }
    }

    final boolean isFeatureEnabled(int id) {
        return Common.isFaceTemplateStored(this, id);
    }
    String colorIndex;
    String templateId;
    private HairTemplateDownloader hairDownloader;
    HairTemplateInfo hairTemplate;

    /**
     * Splits the config on CRLF. "ColorIndex=3" gives colorIndex "3" and "Template=12" gives
     * templateId "12", and later lines override earlier ones. A line without '=' keeps its whole
     * text, because indexOf returns -1. A null or empty config clears both values.
     */
    final void parseHairConfig(String config) {
        if (config != null && config.length() != 0) {
            String[] lines = config.split("\r\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.startsWith("ColorIndex")) {
                    int pos = line.indexOf("=");
                    colorIndex = line.substring(pos + 1);
                } else if (line.startsWith("Template")) {
                    int pos = line.indexOf("=");
                    templateId = line.substring(pos + 1);
                }
            }
        } else {
            templateId = colorIndex = null;
        }
    }

    /**
     * Marks the item as downloading and attaches the downloader to it before the thread starts, so
     * the item's state is set by the time results arrive.
     */
    final void downloadHairTemplate(HairTemplateItemInfo item) {
        if (item != null) {
            item.setDownloading(true);
            DetectHairDownloadListener listener = new DetectHairDownloadListener(this);
            hairDownloader = new HairTemplateDownloader(this, item, listener);
            item.setDownloader(hairDownloader);
            hairDownloader.start();
        }
    }

    /**
     * Reruns the feature mask on resultBitmap so the engine's buffers match it, then resolves and
     * applies the hair template. It returns true whenever resultBitmap exists, even if no template
     * is found.
     */
    final boolean applyHairIfReady() {
        boolean result = false;
        if (resultBitmap != null &&
                landmarkPoints != null && landmarkPoints.length != 0) {
            Engine.getInstance().applyFeatureMask(resultBitmap, faceCount, faceType, cropRect,
                    faceData);
            getHair();
            applyHairTemplate(hairTemplate);
            result = true;
        }
        return result;
    }

    /**
     * Needs both parsed config values; parseInt throws NumberFormatException on non-numeric text.
     * The engine's hair map is looked up first, then the database by id, where the last row read
     * wins. The template's icon, color, points and state are reset before the indexed color is
     * applied.
     */
    private void getHair() {
        HashMap<Integer, HairTemplateInfo> result = Engine.getInstance().getHairGroup().getHairs();
        if (result != null && colorIndex != null && templateId != null) {
            int tempId = Integer.parseInt(templateId);
            int colorIdx = Integer.parseInt(colorIndex);
            hairTemplate = result.get(tempId);
            if (hairTemplate == null) {
                Cursor cursor = MKDataHelper.queryHairTemplateById(getContentResolver(), tempId);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            hairTemplate = HairTemplateDBAdapter.parseHairTemplateInfo(cursor);
                        }
                    } catch (Exception ex) {
                        LogUtils.debug(TAG, ex.getMessage());
                    } finally {
                        cursor.close();
                    }
                }
            }
            if (hairTemplate != null) {
                hairTemplate.setColorIconId(R.drawable.ic_hair_color_default);
                hairTemplate.setColor(0xffffffL);
                hairTemplate.setPoints(null);
                hairTemplate.setState(null);
            }
            setHairColor(colorIdx);
        }
    }

    /**
     * Indices 0 to 9 select fixed color values. Any other index leaves the color that getHair set
     * just before.
     */
    private void setHairColor(int idx) {
        if (hairTemplate != null) {
            switch (idx) {
                case 0:
                    hairTemplate.setColor(0xffffffL);
                    break;
                case 1:
                    hairTemplate.setColor(0x080d0cL);
                    break;
                case 2:
                    hairTemplate.setColor(0x375a7dL);
                    break;
                case 3:
                    hairTemplate.setColor(0xabc4cdL);
                    break;
                case 4:
                    hairTemplate.setColor(0xa8c8e5L);
                    break;
                case 5:
                    hairTemplate.setColor(0x99bcdeL);
                    break;
                case 6:
                    hairTemplate.setColor(0xffL);
                    break;
                case 7:
                    hairTemplate.setColor(0x262f71L);
                    break;
                case 8:
                    hairTemplate.setColor(0x2f3f49L);
                    break;
                case 9:
                    hairTemplate.setColor(0x2a2aa5L);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skipped when the template is null or a job is running. The template folder and color are
     * loaded into the engine, and processing runs on a fresh copy of resultBitmap.
     * HairProcessListener receives the result.
     */
    private void applyHairTemplate(HairTemplateInfo hair) {
        if (hair != null && !styling) {
            styling = true;
            Engine.getInstance().processImageDir(hair.getLocalDir(), hair.getColor(), true);
            Bitmap bitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Engine.getInstance().processBeauty(bitmap, faceId,
                    Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(),
                    new HairProcessListener(this, hair));
        }
    }

    /**
     * Runs only with resultBitmap, styleName and inputPath all set. The feature mask uses local
     * buffers and null face data, so the shared detection buffers stay unchanged. StyleThread then
     * starts with the original style.
     */
    final void loadStyleAndStart() {
        if (resultBitmap != null && styleName != null && inputPath != null) {
            int[] faceCount = new int[1];
            int[] faceType = new int[20];
            int[] cropRect = new int[80];
            Engine.getInstance().applyFeatureMask(resultBitmap, faceCount, faceType, cropRect, null);
            style = Engine.getInstance().getStyleMgr().getOriginalStyle();
            new StyleThread(DetectActivity.this).start();
        }
    }
    String hairStyleName;
    String styleName;

    /**
     * Rebuilds the 24 key points from landmarkPoints in KEY_POINT_INDICES order.
     */
    private Point[] getKeyPoint() {
        Point[] keyPoints = new Point[KEY_POINT_INDICES.length];
        for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
            keyPoints[i] = new Point(landmarkPoints[KEY_POINT_INDICES[i] * 2],
                    landmarkPoints[KEY_POINT_INDICES[i] * 2 + 1]);
        }
        return keyPoints;
    }

    /**
     * Returns false only when a job is running or style is null. The non-saving mode reuses the
     * style's cached bitmap when there is one, otherwise it styles a copy asynchronously and sets
     * styling. The saving mode renders synchronously and stores the result in resultBitmap.
     */
    private boolean applyStyle(Bitmap bitmap, Style style, boolean saveResult) {
        boolean hasParam = false;
        if (!styling && style != null) {
            Engine instance = Engine.getInstance();
            Bitmap cache = null;
            if (!saveResult) {
                cache = style.getCache();
            }
            if (cache != null) {
                instance.processTemplate(style.getParam(), false, faceId);
                resultBitmap = cache.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                Bitmap processBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (!saveResult) {
                    styling = true;
                    instance.processStyle(processBmp, faceId, false, style, new DetectProcessListener(
                            DetectActivity.this));
                } else {
                    instance.renderStyle(processBmp, faceId, true, style);
                    resultBitmap = processBmp;
                }
            }
            hasParam = true;
        }
        return hasParam;
    }

    /**
     * Hands resultBitmap back through the application's temp cache and reports result 546.
     */
    final void finishWithResult() {
        ((MyApplication) getApplication()).setTempCache(resultBitmap);
        setResult(546);
        finish();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive; a message
     * is dropped once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<DetectActivity> mActivity;

        ActivityHandler(DetectActivity activity) {
            mActivity = new WeakReference<DetectActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            DetectActivity activity = mActivity.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }
}
