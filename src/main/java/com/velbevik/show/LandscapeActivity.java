/*
 * Runs a landscape photo-editing screen that shows an image in a FaceView and lets the user change
 * it with filters and text before opening ShareActivity. The image comes either from a bitmap the
 * application holds in a temporary cache or from the "filename" extra, which ImageLoader loads
 * asynchronously. Four bitmaps make up the editing state. The original is shown while the contrast
 * button is held. The edited image is the committed result. The overlay is blended onto the edited
 * image at the slider's alpha to make the blended bitmap. A bottom bar picks a mode: 1 for
 * filters, or 2 for text drawn by a GL view laid over the face rectangle. applyMode commits the
 * current mode and discardMode rolls it back. Small listener classes receive the activity and call
 * its package-private methods.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.opengl.GLRootView;
import com.velbevik.show.opengl.GLView;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.widget.LandscapeBottomBar;
import com.velbevik.show.widget.LandscapeWordGLView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives point-selection callbacks from the FaceView, but those handlers do nothing here.
 */
public class LandscapeActivity extends BaseActivity implements FaceView.OnPointSelectListener {

    /**
     * When true, the save/share button shows the "save" label, and the flag is passed on to
     * ShareActivity as "mk_is_third_party".
     */
    boolean isThirdParty = false;
    /**
     * Read from the "action_type" extra in initTitleBar. Values 8, 3 and 2 show a matching back-to
     * label, and any other value hides it.
     */
    int actionType = 0;

    public static final int DEFAULT_ACTION_TYPE = 1;
    private String imageFileName;

    /**
     * The unmodified source image, shown only while the contrast button is pressed.
     */
    Bitmap originalBitmap = null;
    /**
     * The working image. Edits committed in filter mode replace it, and openShare hands it on.
     */
    Bitmap editedBitmap = null;
    /**
     * The layer blended over editedBitmap with the slider's alpha. applyMode and discardMode clear
     * it.
     */
    Bitmap overlayBitmap = null;
    /**
     * Holds the last result of applyAlpha. showEdited prefers it over editedBitmap, so the preview
     * returns after the contrast button is released.
     */
    Bitmap blendedBitmap = null;

    /**
     * Passed to ShareActivity as "need_auto_save".
     */
    private boolean needAutoSave = true;
    /**
     * True from an ACTION_DOWN inside the contrast button until the next ACTION_UP or
     * ACTION_CANCEL. It makes sure the original is shown only while the button is held.
     */
    private boolean touchPressed = false;

    long lastTouchTime = 0;

    // 0: main, 1: filters, 2: words
    private int currentMode = 0;

    String[] templateDirs = new String[]{

            "word/topic100006/",
            "word/topic100004/",
            "word/topic100008/",
            "word/topic100001/",
            "word/topic100002/",
            "word/topic100007/",
            "word/topic100009/",
            "word/topic100005/",
            "word/topic100003/",
            "word/topic100000/",
    };

    /**
     * The same list instance goes to both the bottom bar and the word GL view, so anything added
     * to it later is seen by both.
     */
    List<WordTemplateItemInfo> templateItems = new ArrayList<WordTemplateItemInfo>();

    /**
     * Built at field initialization with the activity as context. initGLView adds the word view to
     * it and sets it as the root view's content pane.
     */
    private final GLView glContentPane = new LandscapeGLView(this);
    Handler handler = new LandscapeMessageHandler(this);

    /**
     * The order matters: imageFileName must be read before initViews, because initViews calls
     * loadTempCache, which falls back to that name when there is no cached bitmap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landscape_activity);

        Intent intent = getIntent();
        if (intent != null) {
            imageFileName = intent.getStringExtra("filename");
        }

        initViews();
        initAnimations();
        initGLView();

        // The loader thread gets the activity and true, which marks this as the effect-panel load.
        startLoadingThread(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This does nothing unless low-memory mode is on and saveBitmaps actually stored the
        // bitmaps during the last pause.
        restoreBitmaps();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Word images are released before saveBitmaps, which may recycle the editing bitmaps when
        // memory is low.
        if (wordGLView != null) {
            wordGLView.releaseImages();
        }
        saveBitmaps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (faceView != null) {
            faceView.release();
            faceView = null;
        }
        if (loadingDialog != null) {
            // Dismissing is wrapped so that an exception thrown by the dialog is only printed and
            // does not interrupt teardown.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Hides the text-entry panel after the default back handling has run.
        if (textLayout != null) {
            textLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns true, so the activity consumes every touch it receives. A press switches to
     * the original only if the raw screen point lies strictly inside the contrast button. For
     * example, with the button at (100, 200) and 40×40 px, (120, 220) counts but (100, 220) on the
     * left edge does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {

                // Hit-testing only happens while the button is visible, so a hidden button never
                // triggers the original view.
                if (contrastButton.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    contrastButton.getLocationOnScreen(location);

                    int width = contrastButton.getWidth();
                    int height = contrastButton.getHeight();
                    int tx = (int) event.getRawX();
                    int ty = (int) event.getRawY();
                    if (tx > location[0] && tx < (location[0] + width) && ty > location[1] && ty < (location[1] + height)) {
                        showOriginal();
                        touchPressed = true;
                    }
                }

                break;
            }
            // ACTION_CANCEL is handled like ACTION_UP, so an interrupted gesture still restores
            // the edited image.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchPressed) {
                    showEdited();
                    touchPressed = false;
                }

                break;
            }
        }

        if (touchPressed) {
            return true;
        }

        return true;
    }

    private void showOriginal() {
        faceView.setFaceBitmap(originalBitmap);
        contrastButton.setSelected(true);
    }

    /**
     * Shows the blended preview if one exists, otherwise the committed edit, and clears the
     * button's selected state.
     */
    private void showEdited() {
        if (blendedBitmap != null) {
            faceView.setFaceBitmap(blendedBitmap);
        } else {
            faceView.setFaceBitmap(editedBitmap);
        }

        contrastButton.setSelected(false);
    }

    private void startLoadingThread(boolean isEffectPanels) {

        Thread loadingThread = new TemplateLoadThread(this, isEffectPanels);
        loadingThread.start();
    }

    /**
     * faceView must be looked up before loadTempCache runs, because loadTempCache may immediately
     * call setFaceBitmap on it.
     */
    private void initViews() {
        initTitleBar();

        workspace = (FrameLayout) findViewById(R.id.workspace);

        faceView = (FaceView) findViewById(R.id.faceview);
        faceView.setOnPointSelectListener(this);

        contrastButton = findViewById(R.id.btn_contrast);

        scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
        scrollBar.setOnSeekListener(new LandscapeSeekListener(this));

        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        filtersLayout = (RelativeLayout) findViewById(R.id.filters);
        filtersLayout.setOnClickListener(new ToggleAnimClickListener(this));

        wordsLayout = (RelativeLayout) findViewById(R.id.words);
        wordsLayout.setOnClickListener(new CloseBarClickListener(this));

        // The bottom bar is looked up and wired only once, even if initViews runs again.
        if (bottomBar == null) {
            bottomBar = (LandscapeBottomBar) findViewById(R.id.landscape_bottom_bar);
            bottomBar.setTemplateData(templateItems);
            bottomBar.setOnClickFeatureListener(new FeatureBarListener(this));
        }

        loadTempCache();

        // text layout view
        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        textCancelButton = (TextView) findViewById(R.id.text_cancel);
        textConfirmButton = (TextView) findViewById(R.id.text_confirm);
        textClearButton = (ImageView) findViewById(R.id.text_clear);
        textEdit = (EditText) findViewById(R.id.text_edit);

        textCancelButton.setOnClickListener(new HideKeyboardClickListener(this));
        textConfirmButton.setOnClickListener(new SubmitTextClickListener(this));
        textClearButton.setOnClickListener(new ClearTextClickListener(this));
    }

    /**
     * Maps a slider position from 0 to 100 onto a paint alpha from 0 to 255. For example, 50 gives
     * 0.5 × 255 = 127.5, which truncates to 127. The overlay is drawn at that alpha over
     * editedBitmap. If the overlay is null, blendBitmaps returns editedBitmap itself, so
     * blendedBitmap then points at the same object. The view and field change only when the result
     * is non-null, which means both inputs were not null.
     */
    final void applyAlpha(int progress) {
        Float progressF = ((float) progress) / 100;
        Paint paintStub = new Paint();
        int alpha = (int) (progressF * 255);
        paintStub.setAlpha(alpha);
        Bitmap blendedBitmap = blendBitmaps(editedBitmap, overlayBitmap, null, paintStub);
        if (blendedBitmap != null) {
            faceView.setFaceBitmap(blendedBitmap);
            this.blendedBitmap = blendedBitmap;
        }
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new LandscapeBackClickListener(this));
        TextView showOrCaptureButton = (TextView) findViewById(R.id.save_share);
        showOrCaptureButton.setOnClickListener(new ShowOrCaptureClickListener(this));
        TextView backToButton = (TextView) findViewById(R.id.back_to);

        // Picks the back-to label from the launching intent's action type. Without an intent, the
        // button stays hidden.
        if (getIntent() != null) {
            actionType = getIntent().getIntExtra("action_type", 0);

            switch (actionType) {
                case 8:
                    backToButton.setText(R.string.back_to_hair);
                    backToButton.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    backToButton.setText(R.string.back_to_makeup);
                    backToButton.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    backToButton.setText(R.string.back_to_beauty);
                    backToButton.setVisibility(View.VISIBLE);
                    break;

                default:
                    backToButton.setVisibility(View.GONE);
                    break;
            }

        } else {
            backToButton.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden.
        backToButton.setOnClickListener(new SaveAndFinishClickListener(this));

        // isThirdParty is read here, so any change to it before this call decides the save
        // button's label.
        if (isThirdParty) {
            showOrCaptureButton.setText(R.string.save);
        }
    }

    /**
     * The word view is created and added to the content pane even if the root view is missing. In
     * that case the pane is simply never attached.
     */
    private void initGLView() {
        glRootView = (GLRootView) findViewById(R.id.gl_root_view);

        wordGLView = new LandscapeWordGLView(this);
        wordGLView.setTemplateData(templateItems);
        wordGLView.setListener(new LandscapeTextEditListener(this));
        glContentPane.addComponent(wordGLView);
        if (glRootView != null) {
            glRootView.setContentPane(glContentPane);
        }
    }

    /**
     * Sizes the GL root view to the FaceView's image rectangle and centers it, so the text layer
     * lines up with the displayed photo. For example, a rect from (10, 20) to (610, 420) gives a
     * 600×400 view. The word view gets both the view size and the bitmap size so it can map
     * between the two. Nothing happens until editedBitmap, glRootView and faceView all exist, or
     * while the face rect is null.
     */
    final void updateGLViewLayout() {
        if (editedBitmap == null || glRootView == null || faceView == null) {
            return;
        }

        RectF faceRectF = faceView.getFaceRect();
        if (faceRectF != null) {
            int viewW = (int) (faceRectF.right - faceRectF.left);
            int viewH = (int) (faceRectF.bottom - faceRectF.top);
            FrameLayout.LayoutParams lp;
            lp = new FrameLayout.LayoutParams(viewW, viewH);
            lp.gravity = Gravity.CENTER;
            glRootView.setLayoutParams(lp);

            if (wordGLView != null) {
                wordGLView.setCanvasSize(viewW, viewH, editedBitmap.getWidth(), editedBitmap.getHeight());
            }
        }
    }

    /**
     * If both bitmaps are present, this makes a new ARGB_8888 bitmap the size of the background
     * and draws both into it, stretching the foreground to the same size. A null paint draws with
     * default settings. If only one is present, that same instance is returned, not a copy. If
     * both are null, the result is null.
     */
    final Bitmap blendBitmaps(Bitmap bitmapBG, Bitmap bitmapFG, Paint paintBG, Paint paintFG) {
        Bitmap combinedBitmap = null;
        if (bitmapBG != null || bitmapFG != null) {
            if (bitmapBG != null && bitmapFG != null) {
                int viewW = bitmapBG.getWidth();
                int viewH = bitmapBG.getHeight();
                combinedBitmap = Bitmap.createBitmap(viewW, viewH, android.graphics.Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combinedBitmap);
                canvas.drawBitmap(bitmapBG, null, new Rect(0, 0, viewW, viewH), paintBG);
                canvas.drawBitmap(bitmapFG, null, new Rect(0, 0, viewW, viewH), paintFG);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } else if (bitmapBG != null) {
                combinedBitmap = bitmapBG;
            } else {
                combinedBitmap = bitmapFG;
            }
        }
        return combinedBitmap;
    }

    /**
     * The cached bitmap is taken and then cleared from the application, so it is used only once.
     * Without it, a non-empty filename starts an asynchronous load behind a progress dialog. If
     * both are absent, no image is loaded.
     */
    private void loadTempCache() {
        Bitmap tempCache = ((MyApplication) getApplication()).getTempCache();
        // remove cache from application.
        ((MyApplication) getApplication()).setTempCache(null);

        if (tempCache != null) {
            originalBitmap = tempCache;
            faceView.setFaceBitmap(originalBitmap);

            // editable copy of the original bitmap
            editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else if (imageFileName != null && imageFileName.length() > 0) {
            // The dialog can be cancelled with back but not by touching outside it. Cancelling is
            // handed to FinishOnCancelListener.
            loadingDialog = ProgressDialog.show(LandscapeActivity.this, null, getResources().getString(R.string.loading), true, true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new FinishOnCancelListener(this));

            LandscapeImageListener imageListener = new LandscapeImageListener(this);
            imageLoader = new ImageLoader(getApplicationContext());
            imageLoader.load(imageFileName, imageListener);
        }
    }

    ImageLoader imageLoader;

    /**
     * Passes the committed editedBitmap, not any blended preview, through the application cache.
     * ShareActivity starts with request code 262 only when setTempCache returns true. Otherwise
     * nothing happens.
     */
    final void openShare() {
        boolean isCached = ((MyApplication) getApplication()).setTempCache(editedBitmap);

        Intent intent;
        if (isCached) {
            intent = new Intent(this, ShareActivity.class);
            intent.putExtra("mk_is_third_party", isThirdParty);
            intent.putExtra("need_auto_save", needAutoSave);
            startActivityForResult(intent, 262);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    final void onReserved() {

    }

    @Override
    public void onPointSelected(int position) {

    }

    @Override
    public void onSelectStart() {
    }

    Dialog loadingDialog;
    FrameLayout workspace;
    FaceView faceView;
    /**
     * Used as a press-and-hold control: onTouchEvent hit-tests it by its screen location.
     */
    View contrastButton;
    ScrollBar scrollBar;
    LinearLayout bottomLayout;
    private RelativeLayout filtersLayout, wordsLayout;
    RelativeLayout titleBar;
    RelativeLayout textLayout;
    private TextView textCancelButton;
    private TextView textConfirmButton;
    private ImageView textClearButton;
    EditText textEdit;
    GLRootView glRootView;
    LandscapeBottomBar bottomBar;
    LandscapeWordGLView wordGLView;

    Animation titleFadeOut;
    Animation titleFadeIn;
    Animation bottomFadeIn;
    Animation bottomFadeOut;
    Animation bottomHideAnimation;

    Animation titleSlideUp;
    Animation workspaceSlideDown;

    /**
     * Converts 50, 62 and 112 dp to pixels once. The title slides up and the workspace slides down
     * by 50 dp over 350 ms, and both keep their final position. Their end listeners receive the
     * pixel distances they need.
     */
    private void initAnimations() {
        final int translateYSize = PxDpTransformer.dpToPx(this, 50); // 50 dp
        final int bottomFilterPadding = PxDpTransformer.dpToPx(this, 62); // 62 dp
        final int workspaceMargin = PxDpTransformer.dpToPx(this, 112); // 112 dp

        titleSlideUp = new TranslateAnimation(0, 0, 0, -translateYSize);
        titleSlideUp.setDuration(350);
        titleSlideUp.setFillAfter(true);
        titleSlideUp.setAnimationListener(new SlideOutEndListener(this, workspaceMargin));

        workspaceSlideDown = new TranslateAnimation(0, 0, 0, translateYSize);
        workspaceSlideDown.setDuration(350);
        workspaceSlideDown.setFillAfter(true);
        workspaceSlideDown.setAnimationListener(new SlideInEndListener(this, translateYSize, bottomFilterPadding));

        titleFadeOut = AnimationUtils.loadAnimation(this, R.anim.landscape_title_fade_out);
        titleFadeIn = AnimationUtils.loadAnimation(this, R.anim.landscape_title_fade_in);

        bottomFadeIn = AnimationUtils.loadAnimation(this, R.anim.landscape_bottom_fade_in);
        bottomFadeOut = AnimationUtils.loadAnimation(this, R.anim.landscape_bottom_fade_out);

        bottomFadeOut.setAnimationListener(new FeatureTextAnimListener(this));

        // Uses the same fade-out resource as bottomFadeOut but is a separate instance, so each can
        // carry its own end listener.
        bottomHideAnimation = AnimationUtils.loadAnimation(this, R.anim.landscape_bottom_fade_out);
        bottomHideAnimation.setAnimationListener(new WordsTextAnimListener(this));
    }

    /**
     * Ignored while the bar is animating, so the mode cannot change partway through a show or
     * hide.
     */
    final void showBottomBar(String text, int mode) {
        if (bottomBar != null && !bottomBar.isAnimating()) {
            currentMode = mode;

            bottomBar.show();
            bottomBar.setTitle(text);
            bottomBar.showTab(mode);
        }
    }

    /**
     * Assumes bottomBar has been found. initViews sets it from the layout.
     */
    public boolean isBottomBarVisible() {
        return bottomBar.isShowing();
    }

    /**
     * Does nothing while the bottom bar is hidden. In mode 2, the text is committed and the mode
     * drops to 0, so the filter branch is then skipped. In mode 1, the blended preview becomes the
     * new editedBitmap, the overlay is dropped and the slider is reset. The bar is hidden and the
     * workspace slides back only when the GL root view is not on screen.
     */
    final void applyMode() {
        if (isBottomBarVisible()) {

            if (currentMode == 2 && wordGLView != null) {
                wordGLView.finishEditing(true);
                currentMode = 0;
            }
            if (currentMode == 1) {
                if (blendedBitmap != null) {
                    editedBitmap = blendedBitmap;
                    overlayBitmap = null;
                    blendedBitmap = null;
                }
                faceView.setFaceBitmap(editedBitmap);
                scrollBar.reset();
            }
            if (!glRootView.isShown()) {

                bottomBar.hide();
                workspace.startAnimation(workspaceSlideDown);
                contrastButton.setVisibility(View.VISIBLE);
            }
            contrastButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rolls back the active mode. In mode 2, text editing ends without committing, the word view
     * is reset and the GL layer is hidden. In mode 1, editedBitmap is shown again and the overlay
     * and blend are discarded. Either way, the bar hides and the mode returns to 0.
     */
    final void discardMode() {
        if (isBottomBarVisible()) {
            bottomBar.hide();
            workspace.startAnimation(workspaceSlideDown);
            contrastButton.setVisibility(View.VISIBLE);

            if (currentMode == 2 && glRootView != null) {
                if (wordGLView != null) {
                    wordGLView.finishEditing(false);
                    wordGLView.reset();
                }
                glRootView.setVisibility(View.GONE);
            }

            if (currentMode == 1) {
                faceView.setFaceBitmap(editedBitmap);
                overlayBitmap = null;
                blendedBitmap = null;
                scrollBar.reset();
            }
            currentMode = 0;
        }
    }

    /**
     * Set by saveBitmaps and checked by restoreBitmaps, so bitmaps are decoded from disk only
     * after they were actually written.
     */
    private boolean bitmapsSaved = false;

    /**
     * Acts only in low-memory mode. The FaceView's bitmap is cleared before recycling, so the view
     * does not keep a recycled bitmap. Each file is deleted before saving. Only the original and
     * edited images are written; the overlay and blended bitmaps are left as they are.
     */
    private void saveBitmaps() {
        if (!Common.lowMemoryMode) {
            return;
        }
        bitmapsSaved = true;
        if (faceView != null) {
            faceView.setFaceBitmap(null);
        }

        if (originalBitmap != null) {
            File oriBitmapFile1 = new File(Common.BITMAP_1_PATH);
            oriBitmapFile1.delete();
            FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (editedBitmap != null) {
            File editedBitmapFile1 = new File(Common.BITMAP_2_PATH);
            editedBitmapFile1.delete();
            FileUtils.saveBitmap(Common.BITMAP_2_PATH, editedBitmap);
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    /**
     * Decodes from disk only the bitmaps that are still null, then shows the edited image, not any
     * blended preview.
     */
    private void restoreBitmaps() {
        if (!Common.lowMemoryMode) {
            return;
        }
        if (!bitmapsSaved) {
            return;
        }
        bitmapsSaved = false;
        if (originalBitmap == null) {
            originalBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
        }
        if (editedBitmap == null) {
            editedBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_2_PATH);
        }
        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }
    }

    @Override
    public void onPointsUpdated(Point[] points) {
    }

    @Override
    public void onPointReleased() {

    }

}
