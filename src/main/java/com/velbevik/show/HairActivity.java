/*
 * Runs a hair-style editing screen. It takes a face bitmap from the application's temp cache and
 * face points from the launching intent, passes them to the Engine singleton, and shows the output
 * in a FaceView. Templates, whether chosen in the chooser activity or passed to applyHairTemplate,
 * are rendered through Engine.processImageDir and processBeauty, and the applyingTemplate flag
 * blocks overlapping runs. While the contrast button is held, the view shows the original bitmap.
 * HairMoveView callbacks first capture base points from the engine, then shift or rescale them,
 * redraw, and store the result in the current template.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.theards.HairDownloader;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.GuidePage;
import com.velbevik.show.widget.HairBottomBar;
import com.velbevik.show.widget.HairColorBar;
import com.velbevik.show.widget.HairColorItem;
import com.velbevik.show.widget.HairGestureDetector;
import com.velbevik.show.widget.HairMoveView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class HairActivity extends BaseActivity
        implements HairMoveView.OnHairMoveListener
{
	
	
	/**
	 * Size of every point and offset array here: 256 values, read as 128 x/y pairs by the loops
	 * below.
	 */
	private static final int POINT_COUNT = 256;
	private static final String TAG = HairActivity.class.getSimpleName();

    /**
     * Unedited input, owned by this activity once loadTempCache takes it. It is shown during
     * contrast and recycled in onDestroy.
     */
    Bitmap originalBitmap;
    /**
     * Mutable ARGB_8888 copy of originalBitmap that the engine draws into. It is what the FaceView
     * normally shows and what saveAndShare hands on.
     */
    Bitmap resultBitmap;
    /**
     * True only until the first saveAndShare call reaches ShareActivity, so only that first share
     * request asks for auto-save.
     */
    private boolean needAutoSave;
    int faceId;
    int facePoints[];

    private View contrastButton;
    /**
     * Set while a touch that began on the contrast button is still down. While it is set, touches
     * are not forwarded to the gesture detector.
     */
    private boolean contrastPressed;

    HairColorBar hairColorBar;
    boolean colorBarFlag;

    private HairBottomBar bottomBar;
    
    boolean applyingTemplate;

    View loadingView;

    GuidePage pointGuidePage;
    GuidePage moveGuidePage;

    private RelativeLayout titleBar;
    private  HairMoveView hairMoveBox;
    private boolean hairMoveHidden;
    View hairMoveButton;
    private HairGestureDetector hairGestureDetector;
    
    private RelativeLayout mainLayout;
    HairDownloader downloader;

    long startTime;

    HairTemplateInfo templateInfo;
    RelativeLayout progressBar;
    FaceView faceView;
    private ComplexGestureDetector gestureDetector;
    View slideLayout;
    HairColorItem hairColorItem;

	/**
	 * Base hair points in bitmap coordinates, captured by onCenterPressed or onBoundsStart.
	 * onPositionChanged offsets from these, so until one of those runs it offsets from all zeros.
	 */
	private int[] hairPoints = new int[POINT_COUNT];
	/**
	 * Per-point offsets from the move box origin, divided by the box's scale and degrees values.
	 * onBoundsStart fills them and onBoundsChanged multiplies them back.
	 */
	private float[] hairOffsets = new float[POINT_COUNT];

    public HairActivity()
    {
        originalBitmap = null;
        resultBitmap = null;
        needAutoSave = true;
        faceId = 0;
        facePoints = null;
        contrastPressed = false;
        colorBarFlag = false;
        applyingTemplate = false;
        hairMoveHidden = false;
        startTime = 0L;
    }

    /**
     * A recreated instance (non-null saved state) is not restored: it returns result 513 and
     * finishes. Otherwise the order matters, because loadTempCache needs faceView from initViews
     * and facePoints from readIntentExtras.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
            setResult(513);
            finish();
        } else
        {
            setContentView(R.layout.hair_activity);
            initEngine();
            initViews();
            readIntentExtras();
            if(!loadTempCache())
                finish();
        }
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onPause()
    {
        super.onPause();
    }

    /**
     * resultBitmap is a separate copy, so both bitmaps must be recycled.
     */
    public void onDestroy()
    {
    	  //recycles bitmap objects
        if (originalBitmap != null)
        {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (resultBitmap != null)
        {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        
        if(faceView != null) {
        	faceView.release();
        	faceView = null;
        }
        
        super.onDestroy();
    }

    /**
     * super.onBackPressed is never called, so Back only dismisses a visible guide page or, when
     * the colour bar is idle, opens the exit dialog. In every other case the press is consumed.
     */
    public void onBackPressed()
    {
        if(pointGuidePage.isShown())
            pointGuidePage.dismiss();
        else
        if(moveGuidePage.isShown())
            moveGuidePage.dismiss();
        else
        if(isColorBarShown())
            showExitDialog();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Masked action 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
        switch(event.getAction() & 0xff)
        {
        default:
            break;

        case 0: // '\0'
            // The hit test uses raw screen coordinates against the button's on-screen rectangle,
            // with strict bounds. For example, a button at (20,40) sized 60x60 accepts x 21..79
            // and y 41..99.
            if(isColorBarShown() && contrastButton.getVisibility() == 0)
            {
                int loc[] = new int[2];
                contrastButton.getLocationOnScreen(loc);
                int w = contrastButton.getWidth();
                int h = contrastButton.getHeight();
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                if(x > loc[0] && x < loc[0] + w && y > loc[1] && y < loc[1] + h)
                {
                    showContrast();
                    contrastPressed = true;
                }
            }
            break;

        // Any up or cancel ends contrast mode, wherever the finger is.
        case 1: // '\001'
        case 3: // '\003'
            if(contrastPressed)
            {
                hideContrast();
                contrastPressed = false;
            }
            break;
        }
        // Gestures are suppressed while contrast is held, so the image cannot be moved during the
        // comparison. IllegalArgumentException from the detector is swallowed, and the event is
        // always reported as consumed.
        if(!contrastPressed)
            try {
				gestureDetector.onTouchEvent(event);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
        // 288 is the request code used by openTemplateChooser. The else below binds to the inner
        // if, so any other outcome of that request only refreshes the bar with the current
        // template.
        if(requestCode == 288)
            if(resultCode == 1 && dataIntent != null)
            {
                if(progressBar != null)
                    progressBar.setVisibility(android.view.View.VISIBLE);
                // A missing extra yields 0, which is treated as an invalid template id.
                int templateId = dataIntent.getIntExtra("template_id", 0);
                if(templateId == 0) {
                    Toast.makeText(this, R.string.err_apply, Toast.LENGTH_SHORT).show();
        			return;
                }
                
                if(!MKDataHelper.updateHairTemplateUsed(getContentResolver(), templateId, true)) {
                    Toast.makeText(this, R.string.err_apply, Toast.LENGTH_SHORT).show();
        			return;
                }
                
                // The bar is refreshed before applyTemplate because applyTemplate looks the id up
                // in the bar's list.
                if(bottomBar != null)
                    bottomBar.refreshHairs(null);
                applyTemplate(templateId);
            } else
            if(bottomBar != null)
                bottomBar.refreshHairs(templateInfo);
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id) {
        // 256 is the id passed by showExitDialog.
        case 256:
            dialog = (new AlertDialog.Builder(this))
                    .setMessage(R.string.submit_exit_edit)
                    .setPositiveButton(R.string.msg_dialog_clear_ok, new HairExitDialogListener(this))
                    .setNegativeButton(R.string.cancel, new DialogNoOpClickListener(this)).create();
        	break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        return dialog;
    }

    private void initViews()
    {
        initTitleBar();
        initBottomBar();
        faceView = (FaceView)findViewById(R.id.faceview);

        contrastButton = findViewById(R.id.btn_contrast);
        hairMoveButton = findViewById(R.id.hair_move_button);
        hairMoveButton.setOnClickListener(new HairMoveClickListener(this));
        hairMoveBox = (HairMoveView)findViewById(R.id.hair_move_box);
        hairMoveBox.setListener(this);
        hairColorItem = (HairColorItem)findViewById(R.id.hair_color_button);
        hairColorItem.setSelected(true);
        hairColorItem.setOnClickListener(new HairColorClickListener(this));
        slideLayout = findViewById(R.id.slide_layout);
        hairColorBar = (HairColorBar)findViewById(R.id.hair_color_bar);
        hairColorBar.setOnClickListener(new HairColorListener(this));
        // Touch handling is layered: onTouchEvent feeds the ComplexGestureDetector, which
        // delegates to the HairTouchDetector bound to faceView. showHairMove and hideHairMove
        // toggle the latter through setEnable.
        HairGestureListener gestureCallback = new HairGestureListener(this);
        hairGestureDetector = new HairTouchDetector(this, faceView, gestureCallback);
        gestureDetector = new ComplexGestureDetector(this, hairGestureDetector);
        progressBar = (RelativeLayout)findViewById(R.id.hair_progress_bar);
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        // Both guide pages share these match-parent params. They are added last, so they are drawn
        // above the rest of mainLayout.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1);
        pointGuidePage = new GuidePage(this, R.layout.guide_hair_point, new GuideCompleteListener(this));
        mainLayout.addView(pointGuidePage, param);
        moveGuidePage = new GuidePage(this, R.layout.guide_hair_move, true);
        mainLayout.addView(moveGuidePage, param);
    }

    private void initTitleBar()
    {
        titleBar = (RelativeLayout)findViewById(R.id.hair_title_bar);
        TextView textView = (TextView)findViewById(R.id.btn_back);
        textView.setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.save_share).setOnClickListener(new HairClickListener(this));
        findViewById(R.id.go_to_landscape).setOnClickListener(new ResultSubmitClickListener(this));
    }

    private void initBottomBar()
    {
        // The bar is looked up and given its listener only once, even if this is called again.
        if(bottomBar == null)
        {
            bottomBar = (HairBottomBar)findViewById(R.id.hair_bottom_bar);
            bottomBar.setOnClickListener(new TemplateBarListener(this));
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            // faceId defaults to 0. points may be null, and loadTempCache rejects that.
            faceId = intent.getIntExtra("faceid", 0);
            facePoints = intent.getIntArrayExtra("points");
        }
    }

    private boolean loadTempCache()
    {
        // The temp cache is cleared right after it is read, so this activity owns the bitmap even
        // when it returns false and the screen finishes.
        originalBitmap = ((MyApplication)getApplication()).getTempCache();
        ((MyApplication)getApplication()).setTempCache(null);
        if(originalBitmap == null)
            return false;
        // Without face points the engine cannot be set up, so the screen finishes.
        if(facePoints == null || facePoints.length == 0)
            return false;
        Engine.getInstance().setFeaturePoints(facePoints);
        if(faceView != null)
            faceView.setFaceBitmap(originalBitmap);
        resultBitmap = originalBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        // Processes the original style first, before any template is applied.
        Engine.getInstance().processTemplate(
                Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(),
                true, faceId);
        return true;
    }

    /**
     * Marks the template as used, so the bottom bar lists it among the recently used ones.
     */
    final void storeTemplate(HairTemplateInfo hairTemplateInfo)
    {
        // Ignores the boolean result of the database update.
        MKDataHelper.updateHairTemplateUsed(getContentResolver(), hairTemplateInfo.getId(), true);
    }

    final void openTemplateChooser()
    {
        Intent i = new Intent(this, NewHairTemplateActivity.class);
        startActivityForResult(i, 288);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    final void showExitDialog()
    {
        showDialog(256);
    }

    final void saveAndShare()
    {
        // The share screen is opened only if the application accepted resultBitmap into its temp
        // cache.
        if(((MyApplication)getApplication()).setTempCache(resultBitmap)) {

            if (templateInfo != null) {
                HashMap<String, String> paramsMap;

                paramsMap = new HashMap<String, String>();
                paramsMap.put("hair_id",
                        ""+ templateInfo.getId());
                // Maps the template colour to an analytics index from 0 to 9 by exact match. For
                // example, 255L gives "6". Unmatched colours also give 0, the same index as the
                // value resetHairColor assigns.
                paramsMap.put("hair_color",
                        ""+(
                                templateInfo.getColor() == 16777215L ? 0
                                        : templateInfo.getColor() == 527628L
                                        ? 1
                                        : templateInfo.getColor() == 3627645L
                                        ? 2
                                        : templateInfo.getColor() == 11257037L
                                        ? 3
                                        : templateInfo.getColor() == 11061477L
                                        ? 4
                                        : templateInfo.getColor() == 10075358L
                                        ? 5
                                        : templateInfo.getColor() == 255L
                                        ? 6
                                        : templateInfo.getColor() == 2502513L
                                        ? 7
                                        : templateInfo.getColor() == 3096393L
                                        ? 8
                                        : templateInfo.getColor() == 2763429L
                                        ? 9
                                        : 0
                        ));

                MobclickAgent.onEvent(this, "hair_savephoto", paramsMap);
            }

            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("need_auto_save", needAutoSave);
            startActivityForResult(intent, 262);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Cleared after the first launch, so later shares pass false.
            needAutoSave = false;
        }
    }

    final boolean isColorBarShown()
    {
    	// idle: no show or hide animation runs on the colour bar
    	return hairColorBar != null ? hairColorBar.getAnimation() == null || hairColorBar.getAnimation().hasEnded() : false;
    }

    /**
     * The file names are appended directly, so oldFilePath must already end with a path separator.
     * All three files must exist.
     */
    final boolean hasResourceFiles(String oldFilePath)
    {
        return (
        		new File(oldFilePath + "hs.hs").exists()
        		&& new File(oldFilePath + "jpg.jpg").exists()
        		&& new File(oldFilePath + "mask.jpg").exists()
        		);
    }
    
    /**
     * Does nothing when the id is not in the bottom bar's list, or when the bar or slideLayout is
     * null.
     */
    private void applyTemplate(int id)
    {
        if(bottomBar != null && slideLayout != null) {
            HairTemplateInfo hairTemplateInfo = bottomBar.findInfoById(id);
            if(hairTemplateInfo != null) {
        	    updateColorButton(hairTemplateInfo);
                applyHairTemplate(hairTemplateInfo, true);
            } 
          }
    }
    
    final void applyHairTemplate(HairTemplateInfo hairTemplateInfo, boolean isUpdateColorButton)
    {
        // ignored while a template is still being processed
        if(hairTemplateInfo != null && resultBitmap != null && !applyingTemplate)
        {
            MobclickAgent.onEvent(this, "hair_click", ""+hairTemplateInfo.getId());
            // The flag is set before processing starts and blocks further calls until it is
            // cleared.
            applyingTemplate = true;

            if(progressBar != null) {
            	progressBar.setVisibility(android.view.View.VISIBLE);
            }

            Engine.getInstance().processImageDir(
                    hairTemplateInfo.getLocalDir(),
                    hairTemplateInfo.getColor(),
                    true);

            // The engine receives tmp, a fresh mutable copy, rather than resultBitmap itself.
            Bitmap tmp = resultBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            Engine.getInstance().processBeauty(tmp, faceId,
                    Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(),
                    new ProcessResultListener(this, hairTemplateInfo, isUpdateColorButton));
        }
    }
    
    private void showContrast()
    {
    	if(faceView != null) {
			faceView.setFaceBitmap(originalBitmap);
		}
		if (contrastButton != null) {
			contrastButton.setSelected(true);
		}
		// Records whether the box was actually visible, so hideContrast only re-shows it in that
		// case.
		if (hairMoveBox != null && hairMoveBox.isShown()) {
			hairMoveBox.setVisibility(android.view.View.INVISIBLE);
			hairMoveHidden = true;
		}
		if(hairMoveButton != null) {
			hairMoveButton.setVisibility(android.view.View.GONE);
		}
    }
    
    private void hideContrast()
    {
    	
    	if(faceView != null) {
			faceView.setFaceBitmap(resultBitmap);
		}
		if (contrastButton != null) {
			contrastButton.setSelected(false);
		}
		
		if (hairMoveBox != null && hairMoveHidden) {
			hairMoveBox.setVisibility(android.view.View.VISIBLE);
			hairMoveHidden = false;
		}
		
		// The move button is always made visible again, whatever its state before contrast.
		if(hairMoveButton != null) {
			hairMoveButton.setVisibility(android.view.View.VISIBLE);
		}
    }
    
    final void hideColorPanel(boolean isForce)
    {
        if(hairColorBar != null) {
        	if(templateInfo != null) {
        	    // Before hiding, the bar's selection is set back to the applied template's colour.
        	    // isForce also hides the whole slide layout.
        	    hairColorBar.setColorSelected(templateInfo.getColor());
            }
        	hairColorBar.hide();
        }
    	if(isForce && slideLayout != null) {
    		slideLayout.setVisibility(android.view.View.GONE);
    	}
    }
    
    
    /**
     * Counterpart of hideColorPanel: isForce also reveals the slide layout.
     */
    final void updateColorBar(boolean isForce)
    {
        if(hairColorBar != null)
        {
        	hairColorBar.show();
        }
        
        if(isForce && slideLayout != null) {
        	slideLayout.setVisibility(android.view.View.VISIBLE);
        }
        
    }

    final boolean isColorChanged()
    {
    	return hairColorBar == null ? false : hairColorBar.isShowing();
    }

    private void resetHairColor(HairTemplateInfo hairTemplateInfo)
    {
        // Restores the default colour and icon. Clearing the points and state makes showHairMove
        // centre the box again next time.
        hairTemplateInfo.setColor(16777215L);
        hairTemplateInfo.setColorIconId(R.drawable.ic_hair_color_default);
        hairTemplateInfo.setPoints(null);
        hairTemplateInfo.setState(null);
    }
    
    private void updateColorButton(HairTemplateInfo hairTemplateInfo)
    {
        if(hairColorItem != null) {
	            hairColorItem.setIcon(hairTemplateInfo.getColorIconId());
	            hairColorItem.setColor(hairTemplateInfo.getColor());
	            // The tip drawable depends only on whether the colour equals the reset value.
	            hairColorItem.setTip(hairTemplateInfo.getColor() == 16777215L ? R.drawable.ic_hair_tip_black : R.drawable.ic_hair_tip);
        }
    }
    
    final void saveFacePoints()
    {
    	if(templateInfo != null) {
    		// The points array is read back after the engine call, which the code treats as
    		// filling it.
    		int[] points = new int[POINT_COUNT];
    		Engine.getInstance().setLandmarks(points);
    		// only store the points once the engine has reported some
    		if (points[0] != 0 || points[1] != 0 || points[2] != 0
					|| points[3] != 0 || points[4] != 0) {
    	        templateInfo.setPoints(points);
			}
    	}
    }
    
    private void saveHairMoveState()
    {
    	if(templateInfo != null && hairMoveBox != null) {
    	   // Stores the box position so showHairMove can restore it for the same template.
    	   templateInfo.setState(hairMoveBox.getCurHairMoveViewState());
    	}
    }

    final void showHairMove()
    {
        if(titleBar != null && bottomBar != null) {
        	// Confines the box between the title bar and bottom bar heights, or sets no margins
        	// when either bar is missing.
        	hairMoveBox.setBounds(titleBar.getHeight(), bottomBar.getHeight());
        } else {
        	hairMoveBox.setBounds(0, 0);
        }
    	
        if(hairMoveButton != null) {
        	hairMoveButton.setSelected(true);
    	}
        
        if(hairMoveBox != null) {
        	
        	if(templateInfo != null) {
                HairMoveView.HairMoveViewState state = templateInfo.getState();
                // A template with no saved state gets a centred box. Otherwise its last saved
                // position is restored.
                if(state  == null) {
                	hairMoveBox.centerLayout();
                } else {
                	hairMoveBox.setHairMoveViewState(state);
                }
        	}
        	hairMoveBox.setVisibility(android.view.View.VISIBLE);
        }
        
        if(hairGestureDetector != null) {
    		// Image gestures are turned off while the box is visible, so touches go to the box.
    		// hideHairMove turns them back on.
    		hairGestureDetector.setEnable(false);
    	}


    }
    
    final void hideHairMove()
    {
    	if(hairMoveButton != null) {
    		hairMoveButton.setSelected(false);
    	}
    	if(hairMoveBox != null) {
    		hairMoveBox.setVisibility(android.view.View.INVISIBLE);
    	}
    	
    	if(hairGestureDetector != null) {
    		hairGestureDetector.setEnable(true);
    	}
    	
        // The move guide appears once: only after the point guide has been completed and while the
        // move flag is still set. The flag is cleared before showing the guide.
        if(!Config.getInstance().isFirstHairPoint() && Config.getInstance().isFirstHairMove()) {
        	Config.getInstance().setFirstHairMove(false);
    		moveGuidePage.show();
    	}


    }
    
    final boolean isHairMoveShown()
    {
        // View.isShown is also false when an ancestor is hidden.
        return hairMoveBox == null ? false : hairMoveBox.isShown();
    }

    private void initEngine()
    {
        // Clears hair states left in the shared Engine by an earlier screen.
        Engine.getInstance().getHairGroup().resetHairStates();
    }
    
    final boolean hasBottomBarSelection()
    {
    	return bottomBar == null ? false : bottomBar.isEditMode();
    }
    
    final void clearBottomBarSelection()
    {
    	if(bottomBar != null) {
    		bottomBar.exitEditMode();
    	}
    }

    @Override
    public void onPositionChanged(float positionX, float positionY)
    {
        // Translates every base point by the drag distance converted to bitmap pixels, rounding
        // with +0.5. For example, point x 100, drag 30 and face scale 2 give (int)(100+15+0.5) =
        // 115.
        int tempHairPoints[] = new int[POINT_COUNT];
        // points are stored as x/y pairs
        for(int i = 0; i < hairPoints.length; i += 2)
        {
            tempHairPoints[i] = (int)(hairPoints[i] + positionX / faceView.getFaceScale() + 0.5F);
            tempHairPoints[i + 1] = (int)(hairPoints[i + 1] + positionY / faceView.getFaceScale() + 0.5F);
        }
        Engine.getInstance().processBitmapPoints(resultBitmap, tempHairPoints);
        if(faceView != null)
           faceView.setFaceBitmap(resultBitmap);
    	// After each redraw, the new landmarks and box state are stored in the current template.
    	saveFacePoints();
    	saveHairMoveState();
    }

    @Override
    public void onBoundsChanged(int sourceX, int sourceY, int scale, int degrees)
    {
        float hairMoveX;
        float f1;
        int tempHairPoints[] = new int[POINT_COUNT];
        // offsets are stored as x/y pairs relative to the box size
        for(int i = 0; i < hairOffsets.length; i += 2)
        {
            // Inverse of onBoundsStart. Continuing its example, offset 2.0 × scale 80 = 160, plus
            // sourceX 50, minus rect left 10 = 200, divided by face scale 2, plus 0.5 gives 100,
            // the original point.
            hairMoveX = hairOffsets[i] * scale;
            f1 = hairOffsets[i + 1] * degrees;
            tempHairPoints[i] = (int)((hairMoveX + sourceX - faceView.getFaceRect().left) / faceView.getFaceScale() + 0.5F);
            tempHairPoints[i + 1] = (int)((f1 + sourceY - faceView.getFaceRect().top) / faceView.getFaceScale() + 0.5F);
        }
        Engine.getInstance().processBitmapPoints(resultBitmap, tempHairPoints);
        if(faceView != null)
        	faceView.setFaceBitmap(resultBitmap);
        saveFacePoints();
    	saveHairMoveState();
    }

    @Override
    public void onCenterPressed()
    {
    	// Captures a fresh snapshot of the engine's landmarks as the base for onPositionChanged.
    	hairPoints = new int[POINT_COUNT];
    	Engine.getInstance().setLandmarks(hairPoints);
    }

    @Override
    public void onBoundsStart(int sourceX, int sourceY, int scale, int degrees)
    {
    	// Both arrays are replaced. On the early return below, the offsets stay all zero, so
    	// onBoundsChanged then maps every point from the box origin alone.
    	hairPoints = new int[POINT_COUNT];
    	hairOffsets = new float[POINT_COUNT];
    	Engine.getInstance().setLandmarks(hairPoints);
    	if (hairPoints[0] == 0 && hairPoints[1] == 0 && hairPoints[2] == 0
				&& hairPoints[3] == 0 && hairPoints[4] == 0) {
			return;
		}
        for(int i = 0; i < hairOffsets.length; i += 2)
        {
            // Converts a bitmap point to screen space, relative to the box origin. For example, x
            // 100 × face scale 2 + rect left 10 − sourceX 50 = 160; divided by scale 80 this gives
            // offset 2.0.
            float x = hairPoints[i] * faceView.getFaceScale() + faceView.getFaceRect().left
					- sourceX;
			float y = hairPoints[i + 1] * faceView.getFaceScale() + faceView.getFaceRect().top
					- sourceY;
            hairOffsets[i] = x / scale;
            hairOffsets[i + 1] = y / degrees;
        }

    }

    /**
     * The overlay is inflated and attached only on the first call. Later calls only toggle the
     * text and cancel button, and every call makes the overlay visible. If mainLayout is null, the
     * overlay is never attached.
     */
    final void setLoading(boolean isDownloading)
    {
        if(loadingView == null)
        {
        	loadingView = View.inflate(this, R.layout.puzzle_loading, null);
        	loadingView.findViewById(R.id.puzzle_template_loading_text)
					.setVisibility(android.view.View.VISIBLE);
			TextView btnTextView = (TextView) loadingView
					.findViewById(R.id.btn_puzzle_cancle);
			btnTextView.setVisibility(View.VISIBLE);
		
		
			RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			btnTextView.setOnClickListener(new DownloadCancelClickListener(this));
			if (mainLayout != null)
				mainLayout.addView(loadingView, loadingViewParams);
    	}

    	
    	// A true argument shows the loading text and the cancel button. A false argument hides
    	// both while keeping the overlay up.
    	if(isDownloading)
    	{
    		loadingView.findViewById(R.id.puzzle_template_loading_text)
			.setVisibility(android.view.View.VISIBLE);
    		loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(android.view.View.VISIBLE);
    	}
    	else
    	{
    		loadingView.findViewById(R.id.puzzle_template_loading_text)
			.setVisibility(android.view.View.GONE);
    		loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(android.view.View.GONE);
    	}
    		
    	loadingView.setVisibility(android.view.View.VISIBLE);
    }
}
