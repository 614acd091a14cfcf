/*
 * Runs a face-beautify screen: the photo named by the launching intent is loaded into
 * originalBitmap, faces are found by the native Engine, and workBitmap holds the image for the
 * chosen smoothing level, which applyFilter copies, passes through an EffectFilter effect and
 * posts to the UI thread for display. Level images are cached as PNG files, cleared in onCreate,
 * so switchLevel can reload a level instead of starting a worker thread for it. Detection fills
 * shared out-arrays that handleDetectResult reads to rotate the photo before the outline step, so
 * detectFaces needs originalBitmap set first. In low memory mode the bitmaps go to disk on pause
 * and come back on resume.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.jni.EffectFilter;
import com.velbevik.show.server.DetectHttpClient;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceBeautifyAdjustBar;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.widget.SnapFilterBar;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Receives the level and original button clicks itself, and the adjust bar's left, center and
 * right callbacks, which map to the weak, middle and strong levels.
 */
public class FaceBeautifyActivity extends BaseActivity implements View.OnClickListener,
        FaceBeautifyAdjustBar.AdjustBarListener {

    static {
        // Loaded once at class initialization, so the libraries are in place before onCreate or
        // any other instance code runs.
        System.loadLibrary("arcplatform");
        System.loadLibrary("skinsoft");
    }

    /**
     * The original button is not counted here, so onClick loops to BEAUTY_LEVEL_COUNT + 1 to reach
     * all four selection backgrounds.
     */
    private static final int BEAUTY_LEVEL_COUNT = 3;
    static final int PROGRESS_LABELS[] = { R.string.p_low, R.string.p_mid, R.string.p_high };
    /**
     * The bitmap the face view shows and the one applyAlpha replaces; onClick's original button
     * resets it to a copy of originalBitmap.
     */
    Bitmap resultBitmap = null;
    /**
     * Image for the current level that applyFilter starts from; loadLevelFile overwrites it, and
     * sets it to null when the cache file cannot be decoded.
     */
    Bitmap workBitmap = null;
    /**
     * The loaded photo; resizeAndDetect may replace it with a rotated copy, and saveState may
     * recycle it and set it to null.
     */
    Bitmap originalBitmap = null;
    private TextView originalButton = null;
    private TextView weakButton = null;
    private TextView middleButton = null;
    private TextView strongButton = null;
    /**
     * -1 means the original image, 0 to 2 the levels; onClick uses selectedLevel + 1 as the index
     * into levelBackgrounds.
     */
    int selectedLevel = 1;
    /**
     * Drawn over originalBitmap by applyAlpha at an alpha taken from the slider progress.
     */
    Bitmap overlayBitmap = null;
    private final static int LEVEL_NONE = -1;
    private final static int LEVEL_WEAK = 0;
    private final static int LEVEL_MIDDLE = 1;
    private final static int LEVEL_STRONG = 2;
    private final static int MAX_PROGRESS = 100;

    // Selection backgrounds: original, weak, middle, strong
    private View levelBackgrounds[];

    /**
     * These per-level tables are indexed 0 weak, 1 middle, 2 strong; middle and strong share the
     * smoothing radius, sigma, tone weight and gain, and differ only in the eye enlarge percent
     * (40 vs 55).
     */
    static final double SKIN_SMOOTH_RADII[] = { 2.0, 3.0, 3.0 };
    static final double SKIN_SMOOTH_SIGMAS[] = { 2.0, 3.0, 3.0 };
    static final double SKIN_TONE_WEIGHTS[] = { 1.0, 1.5, 1.5 };
    static final double SKIN_TONE_GAINS[] = { 1.0, 1.5, 1.5 };
    static final int EYE_ENLARGE_PERCENTS[] = { 25, 40, 55 };
    static final int SHINE_DRAWABLES[] = { R.drawable.shine1, R.drawable.shine2, R.drawable.shine3 };

    boolean levelChanged = true;
    boolean faceDetected = false;
    boolean isClosed = true;
    FaceView faceView;
    private Dialog progressDialog;
    RelativeLayout progressLayout;
    ComplexGestureDetector gestureDetector;
    String filePath;

    int currentFilter;

    SnapFilterBar filterBar;
    ImageView shine1View;
    ImageView shine2View;
    ImageView shine3View;

    ImageLoader imageLoader;

    private int outlineIndex = 0;
    /**
     * Single-element array used as an out parameter: the engine writes the detected face count
     * into index 0.
     */
    private int[] faceCountHolder = new int[1];
    /**
     * Out buffers filled by applyFeatureMask, sized 5 * 4 = 20 ints, 4 * 20 = 80 ints and 760
     * bytes; handleDetectResult reads faceInfo[0] as the orientation code, and detectOnServer
     * sends faceData.
     */
    private int[] faceInfo = new int[5 * 4];
    private int[] faceLandmarks = new int[4 * 20];
    private byte[] faceData = new byte[760];
    /**
     * Out buffers for the engine's processFrame calls in computeOutline and applyEngineResult.
     */
    private int[] outlineInfo = new int[1];
    private int[] outlineData = new int[190];
    Handler handler = new FaceBeautifyHandler(this);
    /**
     * Set only by saveState, so restoreState reloads bitmaps from disk only after they were
     * actually written on a pause.
     */
    private boolean stateSaved = false;
    private IWXAPI wxApi;
    ScrollBar scrollBar;

    /**
     * A non-null bundle means the activity was recreated by the system; instead of rebuilding the
     * editing state it finishes with result 513.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {

            setContentView(R.layout.face_beautify);
            setFullBrightness();
            // Level cache files are removed first, so a new photo never picks up a level image
            // cached for an earlier one through loadLevelFile.
            deleteTempFiles();
            originalButton = (TextView) findViewById(R.id.fb_btn_original);
            weakButton = (TextView) findViewById(R.id.fb_btn_weak);
            middleButton = (TextView) findViewById(R.id.fb_btn_middle);
            strongButton = (TextView) findViewById(R.id.fb_btn_strong);
            levelBackgrounds = new View[] { findViewById(R.id.v_original_bg), findViewById(R.id.v_weak_bg),
                    findViewById(R.id.v_middle_bg), findViewById(R.id.v_strong_bg) };
            shine1View = (ImageView) findViewById(R.id.bg_shine1);
            shine2View = (ImageView) findViewById(R.id.bg_shine2);
            shine3View = (ImageView) findViewById(R.id.bg_shine3);
            scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
            scrollBar.setOnSeekListener(new SeekListener(this));

            filterBar = (SnapFilterBar) findViewById(R.id.filterbar);

            weakButton.setOnClickListener(this);
            middleButton.setOnClickListener(this);
            strongButton.setOnClickListener(this);
            originalButton.setOnClickListener(this);
            findViewById(R.id.fb_btn_cancel).setOnClickListener(new FaceBackClickListener(this));
            findViewById(R.id.iv_filter).setOnClickListener(new FilterPanelClickListener(this));
            findViewById(R.id.fb_btn_ok).setOnClickListener(new SaveClickListener(this));
            faceView = (FaceView) findViewById(R.id.detect_face_view);
            progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

            MyGestureDetector myGestureDetector = new MyGestureDetector(faceView);

            gestureDetector = new ComplexGestureDetector(this, myGestureDetector);

            faceView.setOnTouchListener(new FaceTouchListener(this));

            TextView compareButton = (TextView) findViewById(R.id.btn_contrast);

            compareButton.setOnTouchListener(new CompareTouchListener(this));

            // Shown before the image load starts.
            progressLayout.setVisibility(View.VISIBLE);

            loadImage();

            new ThumbnailThread(this).start();

            filterBar.setOnClickFilterListener(new FilterClickListener(this));
        }
    }

    /**
     * Maps progress 0 to 100 onto alpha 0 to 255, truncating; for example 50 gives (int)(0.5 *
     * 255) = 127. When overlayBitmap is null blendBitmaps returns originalBitmap itself, so
     * resultBitmap then refers to the same instance.
     */
    final void applyAlpha(int p) {
        Paint p1 = new Paint();
        int alpha = (int) ((p / 100.0f) * 255);
        p1.setAlpha(alpha);
        Bitmap bitmap = blendBitmaps(originalBitmap, overlayBitmap, null, p1);
        if (bitmap != null) {
            faceView.setFaceBitmap(bitmap);
            resultBitmap = bitmap;
        }

    }

    /**
     * Null inputs short-circuit: both null gives null, and a single non-null bitmap is returned
     * unchanged without a new allocation. Otherwise the output takes imgA's size and imgB is
     * stretched to those bounds, since a null source rect draws the whole bitmap into the
     * destination rect; a null paint draws opaquely.
     */
    private Bitmap blendBitmaps(Bitmap imgA, Bitmap imgB, Paint lPaint, Paint rPaint) {

        if (imgA == null && imgB == null) {
            return null;
        }
        else if (imgA != null && imgB == null) {
            return imgA;
        } else if (imgA == null && imgB != null) {
            return imgB;
        }

        int width = imgA.getWidth();
        int height = imgA.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(imgA, null, new Rect(0, 0, width, height), lPaint);
        canvas.drawBitmap(imgB, null, new Rect(0, 0, width, height), rPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel, and marks it
     * purgeable so the decoder may drop and re-decode the pixel data.
     */
    public Bitmap loadRawBitmap(int id) {
        Resources res = getResources();
        Options option = new Options();
        option.inPreferredConfig = Config.RGB_565;
        option.inPurgeable = true;
        option.inInputShareable = true;
        InputStream is = res.openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);
        return bitmap;
    }

    /**
     * All four buttons are first reset to gray and all backgrounds hidden, then only the clicked
     * one is highlighted; for a view that is none of the four, selectedLevel keeps its value and
     * its previous background is shown again by the last line.
     */
    @Override
    public void onClick(View view) {
        originalButton.setTextColor(getResources().getColor(R.color.mid_gray));
        weakButton.setTextColor(getResources().getColor(R.color.mid_gray));
        middleButton.setTextColor(getResources().getColor(R.color.mid_gray));
        strongButton.setTextColor(getResources().getColor(R.color.mid_gray));

        for (int i = 0; i < BEAUTY_LEVEL_COUNT + 1; i++) {
            levelBackgrounds[i].setVisibility(View.GONE);
        }

        if (view == weakButton) {
            weakButton.setTextColor(getResources().getColor(R.color.purple));
            levelChanged = true;
            selectedLevel = 0;
            switchLevel(selectedLevel);
        } else if (view == middleButton) {
            middleButton.setTextColor(getResources().getColor(R.color.purple));
            levelChanged = true;
            selectedLevel = 1;
            switchLevel(selectedLevel);
        } else if (view == strongButton) {
            strongButton.setTextColor(getResources().getColor(R.color.purple));
            levelChanged = true;
            selectedLevel = 2;
            switchLevel(selectedLevel);
        } else if (view == originalButton) {
            originalButton.setTextColor(getResources().getColor(R.color.purple));
            // Both are copies, so later filtering or level work never writes into originalBitmap;
            // the current filter is then reapplied, giving the unsmoothed photo with the chosen
            // effect.
            resultBitmap = originalBitmap.copy(Config.ARGB_8888, true);
            workBitmap = originalBitmap.copy(Config.ARGB_8888, true);
            applyFilter(currentFilter);
            handler.sendEmptyMessage(3);
            selectedLevel = LEVEL_NONE;
            levelChanged = true;
        }

        // Index selectedLevel + 1 maps -1 to the original background and 0, 1, 2 to weak, middle
        // and strong.
        levelBackgrounds[selectedLevel + 1].setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreState();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    /**
     * Releases the native pixel memory of the three bitmaps right away rather than waiting for
     * garbage collection.
     */
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }
        isClosed = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Media and headset keys close the screen and consume the event; every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadImage() {
        FaceImageListener l = new FaceImageListener(this);
        imageLoader = new ImageLoader(getApplicationContext());
        // The image path comes from the intent's "filename" extra; FaceImageListener receives the
        // result.
        imageLoader.load(getIntent().getStringExtra("filename"), l);
    }

    /**
     * Unlike onClick, these callbacks change the level without updating selectedLevel, the button
     * colours or the backgrounds.
     */
    @Override
    public void onLeft() {
        levelChanged = true;
        switchLevel(LEVEL_WEAK);
    }

    @Override
    public void onCenter() {
        levelChanged = true;
        switchLevel(LEVEL_MIDDLE);
    }

    @Override
    public void onRight() {
        levelChanged = true;
        switchLevel(LEVEL_STRONG);
    }

    /**
     * Works on a copy so workBitmap stays unfiltered and the filter can be changed later; each
     * case runs the native filter in place on inputBmp. Types 2, 4 and 16 also pass a mask image
     * path; any other type, including the default 0 of currentFilter, posts an unfiltered copy.
     * Nothing happens while workBitmap is null.
     */
    final void applyFilter(int type) {
        if (workBitmap != null) {
            Bitmap inputBmp = workBitmap.copy(Config.ARGB_8888, true);
            switch (type) {
            case 2: {
                String maskPath = "effect_filter/yogurt_map.png";
                EffectFilter.Process(2, inputBmp, maskPath, null);
                break;
            }

            case 1:
                EffectFilter.Process(1, inputBmp, null, null);
                break;

            case 3: {

                EffectFilter.Process(3, inputBmp, null, null);
                break;
            }

            case 4: {
                String maskPath = "effect_filter/lianghong_mask.png";
                EffectFilter.Process(4, inputBmp, maskPath, null);
                break;
            }

            case 5: {
                EffectFilter.Process(5, inputBmp, null, null);
                break;
            }

            case 6: {
                EffectFilter.Process(6, inputBmp, null, null);
                break;
            }

            case 16: {
                String maskPath = "effect_filter/fennen_map.png";
                EffectFilter.Process(16, inputBmp, maskPath, null);
                break;
            }

            case 17:
                EffectFilter.Process(17, inputBmp, null, null);
                break;

            case 7:
                EffectFilter.Process(7, inputBmp, null, null);
                break;

            case 9:
                EffectFilter.Process(9, inputBmp, null, null);
                break;

            case 8:
                EffectFilter.Process(8, inputBmp, null, null);
                break;

            }

            // Bitmap.copy returns null when it cannot allocate; posting through runOnUiThread lets
            // this method be called from a worker thread as well as the UI thread.
            if (inputBmp != null) {
                runOnUiThread(new FilterApplyRunnable(this, inputBmp));
            }
        }
    }

    // Uses the cached result of the level if present, otherwise computes it in the background
    final void switchLevel(int id) {

        // loadLevelFile sets workBitmap as a side effect; on a miss workBitmap is left null until
        // the level is computed on the worker thread.
        if (loadLevelFile(id)) {
            applyFilter(currentFilter);
            faceView.setFaceBitmap(resultBitmap);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            new SkinSoftThread(this, id).start();
        }

    }

    /**
     * Returns false when there is no photo or the engine reports zero faces; otherwise the count,
     * faceInfo, faceLandmarks and faceData arrays now hold the engine's output.
     */
    final boolean detectFaces() {

        if (originalBitmap == null) {
            return false;
        }

        Engine.getInstance().applyFeatureMask(originalBitmap, faceCountHolder, faceInfo, faceLandmarks, faceData);

        if (faceCountHolder[0] == 0) {
            return false;
        }

        return handleDetectResult();
    }

    // Rotates the photo according to the detected face orientation before computing the outline
    private boolean handleDetectResult() {

        boolean ret = false;

        // Index 0 selects the first detected face for the outline step.
        outlineIndex = 0;
        // Orientation codes are grouped: 1, 5 and 12 need no rotation; the other groups pass 2, 3
        // or 4 to resizeAndDetect. Any code outside these groups leaves ret false.
        switch (faceInfo[0]) {
        case 1:
        case 5:
        case 12:
            ret = outlineOfType1();
            break;
        case 2:
        case 6:
        case 7:
            ret = resizeAndDetect2();
            break;
        case 3:
        case 10:
        case 11:
            ret = resizeAndDetect3();
            break;
        case 4:
        case 8:
        case 9:
            ret = resizeAndDetect4();
            break;

        }

        return ret;
    }

    private boolean outlineOfType1() {
        return getFaceOutline();
    }

    private boolean resizeAndDetect4() {
        return resizeAndDetect(4);
    }

    private boolean resizeAndDetect2() {
        return resizeAndDetect(2);
    }

    private boolean resizeAndDetect3() {
        return resizeAndDetect(3);
    }

    /**
     * Replaces originalBitmap with the rotated copy and shows it, then runs detection again on it.
     */
    private boolean resizeAndDetect(int numOf90DegRotations) {
        originalBitmap = BitmapUtils.rotateAndExpand(originalBitmap, numOf90DegRotations, true);
        faceView.updateFaceBitmap(originalBitmap);

        // Cleared before the rerun so a count or orientation left from the first pass cannot
        // survive if the engine finds nothing.
        faceCountHolder[0] = 0;
        faceInfo[0] = 0;
        Engine.getInstance().applyFeatureMask(originalBitmap, faceCountHolder, faceInfo, faceLandmarks, faceData);
        if (faceCountHolder[0] == 0) {
            return false;
        }
        return getFaceOutline();
    }

    /**
     * Returns true once the outline has been requested; it does not check the engine's output.
     */
    private boolean getFaceOutline() {
        computeOutline(faceCountHolder[0], outlineIndex);
        return true;
    }

    private void computeOutline(int faceCount, int index) {
        Engine.getInstance().processFrame(faceCount, index, null, outlineInfo, outlineData, false);
    }

    /**
     * Returns true at once because the request is asynchronous; the response arrives later in
     * FaceDetectResponseListener with the given width and height.
     */
    private boolean detectOnServer(final int width, final int height) {
        FaceDetectResponseListener l = new FaceDetectResponseListener(this, width, height);

        DetectHttpClient.detectAsync(faceData, Common.getWifiMac(this), l, this);

        return true;
    }

    /**
     * Only format 1 with non-null data passes the data and reusePrevious true; any other input
     * passes null data with reusePrevious false. Nothing runs when handler is null.
     */
    final void applyEngineResult(int width, int height, int format, byte[] data) {
        byte[] t = null;
        boolean reusePrevious = true;
        if (handler != null) {
            if (format == 1 && data != null) {
                t = data;
                reusePrevious = true;
            } else {
                reusePrevious = false;
            }

            Engine.getInstance().processFrame(width, height, t, outlineInfo, outlineData, reusePrevious);
        }
    }

    /**
     * dismiss can throw if the dialog's window is already gone; the exception is logged and the
     * reference is cleared either way.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            progressDialog = null;
        }
    }

    /**
     * The first view fades in with showAnim, and the listeners chain the remaining steps through
     * animSet1, anim1 and animSet2. anim1 is not started here, only handed to the show listener,
     * so attaching its listener after startAnimation still comes before it can run.
     */
    final void animateShine(ImageView[] currentBackgroundViews) {

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.shine_hide_anim1);
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.shine_show_anim);

        AnimationSet animSet1 = getAnimationSet();
        AnimationSet animSet2 = getAnimationSet();

        animSet1.setAnimationListener(new HideSecondViewAnimListener(this, currentBackgroundViews));
        animSet2.setAnimationListener(new HideThirdViewAnimListener(this, currentBackgroundViews));
        showAnim.setAnimationListener(new ShowSecondViewAnimListener(this, currentBackgroundViews, animSet1, anim1));
        currentBackgroundViews[0].setVisibility(View.VISIBLE);
        currentBackgroundViews[0].startAnimation(showAnim);
        anim1.setAnimationListener(new ShowThirdViewAnimListener(this, currentBackgroundViews, animSet2));

    }

    /**
     * Each call loads fresh show and hide animations, because one Animation instance cannot belong
     * to two sets; an AnimationSet runs its children together, subject to any start offsets in the
     * resources.
     */
    private AnimationSet getAnimationSet() {
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.shine_hide_anim1);
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.shine_show_anim);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(showAnim);
        animSet.addAnimation(anim1);
        return animSet;
    }

    private void deleteTempFiles() {
        File weakFile = new File(Common.WEAK_DAT_PATH);
        if (weakFile.exists()) {
            weakFile.delete();
        }
        File normalFile = new File(Common.NORMAL_DAT_PATH);
        if (normalFile.exists()) {
            normalFile.delete();
        }
        File strongFile = new File(Common.STRONG_DAT_PATH);
        if (strongFile.exists()) {
            strongFile.delete();
        }
    }

    /**
     * Writes workBitmap as a lossless PNG (the quality value 100 has no effect on PNG) to the file
     * for that level. A level outside 0 to 2 leaves path null, so new File throws and the
     * exception is caught and logged. With a null workBitmap an empty file is written, and
     * loadLevelFile later fails to decode it and treats it as a miss.
     */
    final void saveLevelFile(int level) {
        try {
            String path = null;
            switch (level) {
            case LEVEL_WEAK:
                path = Common.WEAK_DAT_PATH;
                break;
            case LEVEL_MIDDLE:
                path = Common.NORMAL_DAT_PATH;
                break;
            case LEVEL_STRONG:
                path = Common.STRONG_DAT_PATH;
                break;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            if (workBitmap != null) {
                workBitmap.compress(CompressFormat.PNG, 100, bos);
            }
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the cached level as ARGB_8888 into workBitmap; a missing or unreadable file yields
     * null, so the method returns false and switchLevel falls back to the worker thread.
     */
    private boolean loadLevelFile(int level) {
        String path = null;
        switch (level) {
        case LEVEL_WEAK:
            path = Common.WEAK_DAT_PATH;
            break;
        case LEVEL_MIDDLE:
            path = Common.NORMAL_DAT_PATH;
            break;
        case LEVEL_STRONG:
            path = Common.STRONG_DAT_PATH;
            break;
        }

        Options options = new Options();

        options.inPreferredConfig = Config.ARGB_8888;
        workBitmap = BitmapFactory.decodeFile(path, options);
        return workBitmap != null;
    }

    // In low memory mode the bitmaps are written to disk while paused
    private void saveState() {
        if (!Common.lowMemoryMode) {
            return;
        }
        stateSaved = true;

        // The view is detached before the bitmaps are recycled so it cannot draw recycled pixels.
        if (faceView != null) {
            faceView.setFaceBitmap(null);
        }

        if (originalBitmap != null) {
            // The old file is deleted first so the saved copy replaces it.
            new File(Common.BITMAP_1_PATH).delete();
            FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (resultBitmap != null) {
            new File(Common.BITMAP_2_PATH).delete();
            FileUtils.saveBitmap(Common.BITMAP_2_PATH, resultBitmap);
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    /**
     * Decodes only the bitmaps that are still null; if a decode fails the field stays null and the
     * face view gets whatever resultBitmap holds.
     */
    private void restoreState() {
        if (!Common.lowMemoryMode) {
            return;
        }

        if (!stateSaved) {
            return;
        }

        stateSaved = false;

        if (originalBitmap == null) {
            originalBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
        }

        if (resultBitmap == null) {
            resultBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_2_PATH);
        }

        if (faceView != null) {
            faceView.setFaceBitmap(resultBitmap);
        }
    }

    /**
     * Full brightness applies only to this window; the low-profile flag is set only on API 14 and
     * above, which is why the lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    private void setFullBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.screenBrightness = 1f;// 设置成全亮
        if (Build.VERSION.SDK_INT >= 14) {
            attr.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.setAttributes(attr);
    }

    final void shareToWeChat(Bitmap bitmap) {
        // The API object is created and registered once, on first use.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Shares only when WeChat is installed and supports the API; otherwise a toast says
        // whether it is missing or too old.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            MobclickAgent.onEvent(this, "selfcapture_sharetowechat");
            sendWeChatImage(bitmap);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
        }
    }

    /**
     * Sends the image as a reply to a request from WeChat, using the transaction id from the
     * launching intent; a null bitmap sends nothing.
     */
    private void sendWeChatImage(Bitmap bitmap) {
        if (bitmap != null) {
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = SnsUtils.thumbnailBytes(bitmap);
            msg.title = getString(R.string.app_name);

            GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            resp.transaction = getIntent().getStringExtra("wechat_transaction");
            resp.message = msg;

            wxApi.sendResp(resp);
        }
    }

    /**
     * Scales to 150 x 150 without keeping the aspect ratio, so a 600 x 400 photo is stretched. The
     * file is named by the current time in milliseconds; the method returns that path, or null if
     * there is no bitmap or no thumbnail.
     */
    final String saveThumbnail(Bitmap bitmap) {
        String imgPath = null;
        if (bitmap != null) {
            String path;
            int THUMBNAIL_WIDTH = 150;
            int THUMBNAIL_HEIGHT = 150;
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, true);
            if (thumbnail != null) {
                path = Common.SERVER_DIR_PATH + "/" + System.currentTimeMillis();
                FileUtils.saveBitmap(path, thumbnail);
                imgPath = path;
            }
        }
        return imgPath;
    }

    /**
     * Uses the same time-based naming as saveThumbnail; returns null only when photoBitmap is
     * null.
     */
    final String saveImageFile(Bitmap photoBitmap) {
        String imgPath = null;
        if (photoBitmap != null) {
            imgPath = Common.SERVER_DIR_PATH + "/" + System.currentTimeMillis();
            FileUtils.saveBitmap(imgPath, photoBitmap);
        }
        return imgPath;
    }
}
