/*
 * Shows a face photo with a chosen hair template rendered on it by the Engine singleton, and lets
 * the user move or resize the hair, compare it with the untouched photo, rate the work and go on
 * to write an article. onCreate reads the template, colour and face extras, builds the views, then
 * either loads the photo asynchronously from a path or takes it from the application's temp cache
 * and renders at once. originalBitmap keeps the untouched photo, while copyBitmap is the mutable
 * copy that hair edits are drawn onto and that the preview shows. The HairMoveView callbacks turn
 * box drags and resizes into new engine landmarks, redraw copyBitmap and store the points and box
 * state back into hairTemplate. Score results come back through onResult, and the write-article
 * screen's OK result closes this activity too.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetMakeUpScoreParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.HairGestureDetector;
import com.velbevik.show.widget.HairMoveView;
import com.velbevik.show.widget.MyRatingBar;

import java.util.HashMap;

public class CollegeTryHairActivity extends BaseActivity implements RPCClient.OnRequestListener, HairMoveView.OnHairMoveListener{
	static final String TAG = CollegeTryHairActivity.class.getSimpleName();
	
	/**
	 * Dialog id handled by onCreateDialog, whose positive button leaves with result 521 just as a
	 * plain back press does.
	 */
	static final private int DIALOG_EXIT = 256;
	
	FaceView faceView;
	RelativeLayout progressBar;
	private RelativeLayout bottomBar;
	ImageLoader imageLoader;
	PopupWindow ratingPopup;
	
	View hairMoveButton;
	private HairMoveView hairMoveBox;

	
	CollegeShareView shareView;
	/** 编辑美丽的位图 */
	Bitmap originalBitmap = null;
	/**
	 * Mutable ARGB_8888 copy of originalBitmap made in initFromTempCache; the move and resize
	 * callbacks redraw it in place and showMakeupPreview puts it back on faceView.
	 */
	Bitmap copyBitmap = null;
	/**
	 * 面部ID
	 */
	private int faceId = 0;
	/**
	 * Face feature points from the "points" extra; initFromTempCache refuses to start when they
	 * are null or empty.
	 */
	private int[] points = null;
	
	private View contrastButton;
	/**
	 * True from an ACTION_DOWN inside the contrast button until the following up or cancel; while
	 * set, touches are not passed to the gesture detector.
	 */
	private boolean contrastPressed = false;
	boolean loading = false;
	private ComplexGestureDetector gestureDetector;
	HairTemplateInfo hairTemplate;
	int hairTemplateId;
	private int hairColorIndex;
	/**
	 * Guard checked by applyHair so that only one render is started while it is true.
	 */
	boolean applying = false;
	/** Set once a hair render has come back. */
	boolean hasResult = false;
	Dialog progressDialog;
	
	private HairGestureDetector hairGestureDetector;
	private FrameLayout titleBar;
	/**
	 * Records that showOriginal hid a visible move box, so showMakeupPreview shows it again only
	 * in that case.
	 */
	private boolean hairMoveHidden = false;
	
	private boolean fromAddMakeupHistory = false;
	private int collegeGid = 0;
	String tryPath; // 尝试的地址
	Handler handler = new Handler();
	
	String collegeMid;
	String collegeCid;
	
	/** 头发拖动时保存的形状 */
	private int[] savedPoints = new int[256];
	/** 头发拖动时移动边界的偏移量 */
	private float[] savedOffsets = new float[256];
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// The editing state lives only in fields and the application's temp cache, none of it
    	// written to the bundle, so a recreated instance finishes with result 513 instead of
    	// rebuilding.
    	if (savedInstanceState != null) {
    		setResult(513);
    		finish();
    	} else {
    		setContentView(R.layout.college_try_hair_activity);
    		
    		final Intent i = getIntent();
            if (i != null) {
            	fromAddMakeupHistory = i.getBooleanExtra("extra_is_from_addmakeup_history", false);
            	collegeMid = i.getStringExtra("extra_college_mid");
            	// The -1 defaults mean no template is found and no colour case matches, so the
            	// template keeps the 0xffffff colour set in getHair.
            	hairTemplateId = i.getIntExtra("extra_hair_template_id", -1);
            	hairColorIndex = i.getIntExtra("extra_hair_template_color_index", -1);
            	collegeCid = i.getStringExtra("college_cid");
            	collegeGid = i.getIntExtra("extra_college_gid", 0);
            }
            
            // Both initViews and readFaceExtras must run before either image path, because
            // initFromTempCache uses faceView, points and faceId.
            initViews();
            readFaceExtras();
            if (fromAddMakeupHistory) {
                final String path = i.getStringExtra("filename");
                loadImage(path);
            } else {
                originalBitmap = ((MyApplication) getApplication()).getTempCache();
                // initFromTempCache clears the cache and returns false when the cached bitmap or
                // the points are missing, in which case the activity just closes.
                if (!initFromTempCache()) {
                    finish();
                }
            }	
    	}
    }
    
    /**
     * 获取头发图片
     */
    private void getHair() {
    	// Looks the template up in the engine's hair group first and falls back to the database by
    	// id; when the group map itself is null nothing is set, hairTemplate stays null and
    	// applyHair does nothing.
    	HashMap<Integer, HairTemplateInfo> hairs = Engine.getInstance().getHairGroup().getHairs();
    	if (hairs != null) {
    		hairTemplate = hairs.get(hairTemplateId);
    		if (hairTemplate == null) {
    			Cursor csHairGroup = MKDataHelper.queryHairTemplateById(getContentResolver(), hairTemplateId);
    			if (csHairGroup != null) {
    				try {
        				// Each row overwrites hairTemplate, so with several matching rows the last
        				// one wins.
        				while (csHairGroup.moveToNext()) {
        					hairTemplate = HairTemplateDBAdapter.parseHairTemplateInfo(csHairGroup);
    					}
    				} catch (Exception e) {
    					LogUtils.debug(TAG, e.getMessage());
    				} finally {
    					csHairGroup.close();
    				}
    			}
    		}
    		
    		// Resets colour, saved points and move-box state so the template starts centred and
    		// uncoloured; applyColorIndex then overrides the colour for indexes 0 to 9.
    		if (hairTemplate != null) {
    			hairTemplate.setColorIconId(R.drawable.ic_hair_color_default);
    			hairTemplate.setColor(0xffffff);
    			hairTemplate.setPoints(null);
    			hairTemplate.setState(null);
    		}
    		
    		applyColorIndex(); // 应用色值
    	}
    }
    
    /**
     * 根据不同的颜色索引值进行不同的色值渲染 
     */
    private void applyColorIndex(){
    	if (hairTemplate != null) {
			// Indexes 0 to 9 pick fixed colours; any other value, including the -1 default, leaves
			// the current colour unchanged.
			switch (hairColorIndex) {
			case 0:
				hairTemplate.setColor(0xffffff);
				break;
			case 1:
				hairTemplate.setColor(0x80d0c);
				break;
			case 2:
				hairTemplate.setColor(0x375a7d);
				break;
			case 3:
				hairTemplate.setColor(0xabc4cd);
				break;
			case 4:
				hairTemplate.setColor(0xa8c8e5);
				break;
			case 5:
				hairTemplate.setColor(0x99bcde);
				break;
			case 6:
				hairTemplate.setColor(0xff);
				break;
			case 7:
				hairTemplate.setColor(0x262F71);
				break;
			case 8:
				hairTemplate.setColor(0x2f3f49);
				break;
			case 9:
				hairTemplate.setColor(0x2a2aa5);
				break;
			default:
				break;
			}
		}
    }
    
	@Override
	public void onResume() {
	    super.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// originalBitmap came from the temp cache that initFromTempCache cleared, so this activity
		// holds the only reference kept here and recycles it with its copy.
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		
		if (copyBitmap != null) {
			copyBitmap.recycle();
			copyBitmap = null;
		}
		
		if (faceView != null) {
			faceView.release();
			faceView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the rating popup first, then the share view, and only then leaves with
		// result 521.
		if (ratingPopup.isShowing()) {
			ratingPopup.dismiss();
		} else if (shareView!= null && shareView.isShown()) {
		    shareView.hide();
		} else if (canLeave()) {
    		setResult(521);
    		finish();
        }
	}
	
    @Override
	public void finish() {
    	super.finish();
    	// Called after super.finish so every exit path in this class, including the dialog and
    	// result handlers, uses the slide animation.
    	overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }
    
	@Override
    public boolean onTouchEvent(MotionEvent event) { 
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				if (canLeave() && contrastButton.getVisibility() == View.VISIBLE) {
                	int[] loc = new int[2];
                	contrastButton.getLocationOnScreen(loc);
                	int w = contrastButton.getWidth();
                	int h = contrastButton.getHeight();
                	int x = (int) event.getRawX();
                	int y = (int) event.getRawY();
                	// Hit test in raw screen coordinates with strict bounds; a button at (100,
                	// 200) of size 50 by 40 accepts x from 101 to 149 and y from 201 to 239.
                	if (x > loc[0] && x < (w + loc[0]) && y > loc[1] && y < (loc[1] + h)) {
                		showOriginal();
                		contrastPressed = true; 			
                	}
                }
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Any up or cancel ends the comparison, even when the finger has left the button.
				if (contrastPressed) {
            		showMakeupPreview();
                    contrastPressed = false;
            	}
			}
			break;
		}
		
		// While the original is shown, gestures are held back so the image cannot be panned or
		// zoomed; every event is reported as consumed whatever the detector does.
		if (!contrastPressed) {
			try {
        		gestureDetector.onTouchEvent(event);
			} catch (IllegalArgumentException x) {
				x.printStackTrace();
			}
		}
        return true;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (shareView != null) {
    		shareView.handleActivityResult(requestCode, resultCode, data);
    	}
    	
    	//写完文章返回后, 将试戴界面关闭
    	if (requestCode == 2326 && resultCode == RESULT_OK) {
    		setResult(536);
    		finish();
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	final Dialog dialog;

    	switch (id) {
            case DIALOG_EXIT:
                dialog = new AlertDialog.Builder(this).setMessage(
                        R.string.submit_exit_edit).setPositiveButton(
                                R.string.msg_dialog_clear_ok,
                                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	setResult(521);
                    	finish();
                    }
                }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
    	}

    	return dialog;
    }

    private void initViews() {
    	initTitleBar();
    	initBottomBar();
    	initRatingPopup();
    	
    	faceView = (FaceView) findViewById(R.id.faceview);
    	contrastButton = findViewById(R.id.btn_contrast);
    	
    	hairMoveButton = findViewById(R.id.hair_move_button);
    	hairMoveButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The button's selected state tracks whether the box is open; closing stores the
				// box state in the template so the next showHairMove restores the same position.
				if (v.isSelected()) {
					//隐藏头发移动控制框
					
					if (hairTemplate != null) {
						hairTemplate.setState(hairMoveBox.getCurHairMoveViewState());
					}
					
					hideHairMove();
				} else {
					showHairMove();
				}
			}
		});
    	
    	hairMoveBox = (HairMoveView) findViewById(R.id.hair_move_box);
    	hairMoveBox.setListener(this);
    	
    	final TryHairGestureListener hairGestureListener = new TryHairGestureListener(this);
    	// ComplexGestureDetector wraps the hair gesture detector that works on faceView;
    	// showHairMove switches that detector off so drags go to the move box instead.
    	hairGestureDetector = new TryHairGestureDetector(this, faceView, hairGestureListener);

    	gestureDetector = new ComplexGestureDetector(this, hairGestureDetector); 
    	progressBar = (RelativeLayout) findViewById(R.id.hair_progress_bar);
    	
    	shareView = (CollegeShareView) findViewById(R.id.share_view);
		shareView.showSaveLocalButton();
		shareView.setPendingShare(collegeCid, collegeMid);
    }
    
    private void initTitleBar() {
    	titleBar = (FrameLayout) findViewById(R.id.hair_title_bar);
    	
    	TextView finish = (TextView)findViewById(R.id.finish);
		finish.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openWriteArticle();
			}
		});

    }
    
    private void initBottomBar() {
    	bottomBar = (RelativeLayout) findViewById(R.id.bottom);
        
    	RelativeLayout actionMakeupLevel = (RelativeLayout) findViewById(R.id.action_makeup_level_layout);
    	// Each bottom action delegates to a helper listener that holds this activity and calls
    	// back into its package-private members.
    	actionMakeupLevel.setOnClickListener(new TryHairShowPopupListener(this));
    	RelativeLayout actionShare = (RelativeLayout) findViewById(R.id.action_share_layout);
    	actionShare.setOnClickListener(new TryHairApplyListener(this));
    	RelativeLayout actionReply = (RelativeLayout) findViewById(R.id.action_reply_layout);
    	actionReply.setOnClickListener(new TryHairReplyListener(this));
    }
    
    private void initRatingPopup() {
    	View layout = View.inflate(this, R.layout.rating_dialog, null);
    	// Full-screen focusable popup; touches are first offered to HairTouchDismissListener
    	// before reaching the layout.
    	ratingPopup = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
    	ratingPopup.setOutsideTouchable(true);
    	ratingPopup.setAnimationStyle(android.R.style.Animation_Toast);
    	ratingPopup.setTouchInterceptor(new HairTouchDismissListener(this));
    	
    	final MyRatingBar makeupRatingBar = (MyRatingBar) layout.findViewById(R.id.makeup_ratingbar);
    	// The rating starts at 5, and the confirm handler receives the bar to read the chosen
    	// value.
    	makeupRatingBar.setRating(5);
    	
    	LinearLayout confirm = (LinearLayout) layout.findViewById(R.id.confirm);
    	confirm.setOnClickListener(new HairRatingSubmitListener(this, makeupRatingBar));
    	
    }
    
    /**
     * The float rating is truncated, so 3.5 is sent as 3; the user id is only set when a user is
     * logged in, and the reply arrives through onResult.
     */
    void submitScore(final float rating){
        final GetMakeUpScoreParam requestParam = new GetMakeUpScoreParam(this);
        
        requestParam.setMid(collegeMid); // 作品ID
        requestParam.setScore((int)rating); // 点评的分值
        requestParam.setFlag(1);
        UserInfo userInfo = UserConfig.getInstance().getUserInfo();
		if (userInfo != null) {
			requestParam.setUserId(userInfo.getUserId());
		}
        
        RPCClient.getInstance().requestMakeupScore(requestParam, this);
    }
    
    private void readFaceExtras() {
    	final Intent intent = getIntent();
    	if (intent != null) {
    		// faceId defaults to 0 when the extra is absent.
    		faceId = intent.getIntExtra("faceid", 0);
    		points = intent.getIntArrayExtra("points");
    	}
    }
    
    final boolean initFromTempCache() {
    	((MyApplication) getApplication()).setTempCache(null);
    	
    	if (originalBitmap == null) {
    		return false;
    	}
    	
    	if (points == null || points.length == 0) {
    		return false;
    	}
    	
    	// Feature points go to the engine before processTemplate and the hair render, which work
    	// on the face identified by faceId.
    	Engine.getInstance().setFeaturePoints(points);
    	
		if (faceView != null) {
			faceView.setFaceBitmap(originalBitmap);
		}
		
		// The copy must exist before getHair and applyHair, since applyHair copies copyBitmap
		// again for the render.
		copyBitmap = originalBitmap.copy(Config.ARGB_8888, true);
		Engine.getInstance().processTemplate(Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(), true, faceId);
		
		getHair();
		applyHair(hairTemplate);
    	
    	return true;
    }
    
    private void loadImage(String path) {
    	// Cancelable by back but not by touching outside; cancelling goes to
    	// HairCancelFinishListener.
    	progressDialog = ProgressDialog.show(this, null,
                getResources().getString(R.string.loading), true, true);
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setOnCancelListener(new HairCancelFinishListener(this));
    	
    	final HairImageLoadListener listener = new HairImageLoadListener(this);
    	
    	imageLoader = new ImageLoader(getApplicationContext());
    	// The "makeupforxiaoka" flag replaces the given path with the bundled xiaoka_model
    	// drawable.
    	boolean isXiaoka = getIntent().getBooleanExtra("makeupforxiaoka", false);
		if (!isXiaoka) {
    		imageLoader.load(path, listener);
    	} else {
    		imageLoader.loadResourceScaled(R.drawable.xiaoka_model, listener, true);
    	}
    }
    
    final boolean canLeave() {
    	return true;
    }
 
    private void applyHair (HairTemplateInfo info) {
		// Configures the engine with the template's directory and colour, then renders into a
		// fresh copy of copyBitmap; HairProcessListener receives the result together with the
		// template.
		if (info != null && !applying) {
			applying = true;
			
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			Engine.getInstance().processImageDir(info.getLocalDir(), info.getColor(), true);
			Bitmap bitmap = this.copyBitmap.copy(Config.ARGB_8888, true);
			
			Engine.getInstance().processBeauty(bitmap, faceId, Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(), new HairProcessListener(CollegeTryHairActivity.this, info));
		}
    }
    
    /**
     * 显示原始图
     */
    private void showOriginal() {
		if (faceView != null) {
			faceView.setFaceBitmap(originalBitmap);
		}

		if (contrastButton != null) {
			contrastButton.setSelected(true);
		}
		
		// The box is hidden only if currently shown, and hairMoveHidden records that so
		// showMakeupPreview can restore it.
		if (hairMoveBox != null && hairMoveBox.isShown()) {
			hairMoveBox.setVisibility(View.INVISIBLE);
			hairMoveHidden = true;
		}
		
		if (hairMoveButton != null) {
			hairMoveButton.setVisibility(View.GONE);
		}
    }
    
    /**
     * 显示美丽图
     */
    private void showMakeupPreview() {
		if (faceView != null) {
			faceView.setFaceBitmap(copyBitmap);
		}

		if (contrastButton != null) {
			contrastButton.setSelected(false);
		}
		
		if (hairMoveBox != null && hairMoveHidden) {
			hairMoveBox.setVisibility(View.VISIBLE);
			hairMoveHidden = false;
		}
		
		if (hairMoveButton != null) {
			hairMoveButton.setVisibility(View.VISIBLE);
		}
    }
    
    // ****************************为控件添加相应的监听器 Start***************************//
  
	/**
	 * 将当前头发信息保存到本地。
	 */
	final void savePointsToTemplate() {
		if (hairTemplate != null) {
			// The engine fills the passed array with the current 256 landmark values, 128 x, y
			// pairs, which become the template's points.
			final int[] inLandmarks = new int[256];
			Engine.getInstance().setLandmarks(inLandmarks);
			hairTemplate.setPoints(inLandmarks);
		}
	}
	
	/**
	 * 将当前头发移动控制花框的状态保存到本地。
	 */
	private void saveHairState() {
		if (hairTemplate != null && hairMoveBox != null) {
			hairTemplate.setState(hairMoveBox.getCurHairMoveViewState());
		}
	}
    
	/**
	 * 头发移动控制框显示
	 */
	final void showHairMove() {
		// Limits the box to the area between the title and bottom bars; without both bars it gets
		// zero margins.
		if (titleBar != null && bottomBar != null) {
			hairMoveBox.setBounds(titleBar.getHeight(), bottomBar.getHeight());
		} else {
			hairMoveBox.setBounds(0, 0);
		}
		
		if (hairMoveButton != null) {
			hairMoveButton.setSelected(true);
		}
		
		if (hairMoveBox != null) {
			if (hairTemplate != null) {
				HairMoveView.HairMoveViewState state = hairTemplate.getState();
				// A template with no stored state has never been moved, so the box is centred
				// instead.
				if (state == null) { // 还未移动过头发, 设置居中位置
					hairMoveBox.centerLayout();
				} else { // 设置为最后记忆的位置
					hairMoveBox.setHairMoveViewState(state);
				}
			}
			
			hairMoveBox.setVisibility(View.VISIBLE);
		}
		
		if (hairGestureDetector != null) {
			// Turns off image gestures while the box is open; hideHairMove turns them back on.
			hairGestureDetector.setEnable(false);
		}
	}
	
	/**
	 * 头发移动控制框隐藏
	 */
	final void hideHairMove() {
		if (hairMoveButton != null) {
			hairMoveButton.setSelected(false);
		}
		
		if (hairMoveBox != null) {
			hairMoveBox.setVisibility(View.INVISIBLE);
		}
		
		if (hairGestureDetector != null) {
			hairGestureDetector.setEnable(true);
		}
	}

	@Override
	public void onPositionChanged(float deltaX, float deltaY) {
		// Deltas are screen pixels from the start of the drag, divided by the face scale to bitmap
		// pixels and rounded; base x 200, deltaX 30 and scale 1.5 give 200 + 20 + 0.5, stored as
		// 220.
		int[] inLandmarks = new int[256];
        
        for (int i = 0; i < savedPoints.length; i = i + 2) {
        	inLandmarks[i] = (int)(savedPoints[i] + deltaX / faceView.getFaceScale() + 0.5f);
        	inLandmarks[i + 1] = (int)(savedPoints[i + 1] + deltaY / faceView.getFaceScale() + 0.5f);
        }
        
        // Redraws the hair at the shifted landmarks on copyBitmap, then stores points and box
        // state so they survive hiding the box.
        Engine.getInstance().processBitmapPoints(copyBitmap, inLandmarks);
		if (faceView != null) {
			faceView.setFaceBitmap(copyBitmap);
		}
		
		savePointsToTemplate();
		saveHairState();
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom) {
		// Rebuilds each landmark from its stored fraction of the box, treating right and bottom as
		// the new width and height; offset 0.7, right 200, left 100, face left 40 and scale 2 give
		// (140 + 100 - 40) / 2, rounded to 100.
		int[] inLandmarks = new int[256];
		
		for (int i = 0; i < savedOffsets.length; i = i + 2) {
			float x = savedOffsets[i] * right;
			float y = savedOffsets[i + 1] * bottom;
			inLandmarks[i] = (int)((x + left - faceView.getFaceRect().left) / faceView.getFaceScale() + 0.5f);
			inLandmarks[i + 1] = (int)((y + top - faceView.getFaceRect().top) / faceView.getFaceScale() + 0.5f);
		}

		Engine.getInstance().processBitmapPoints(copyBitmap, inLandmarks);
		if (faceView != null) {
			faceView.setFaceBitmap(copyBitmap);
		}
		
		savePointsToTemplate();
		saveHairState();
	}

	@Override
	public void onCenterPressed() {
		// Snapshots the current landmarks as the fixed base that onPositionChanged adds its
		// cumulative deltas to.
		savedPoints = new int[256];
		Engine.getInstance().setLandmarks(savedPoints);
	}

	@Override
	public void onBoundsStart(int left, int top, int right, int bottom) {
		// Stores each landmark as a fraction of the box size; bitmap x 100 at scale 2, face left
		// 40, box left 100 and width 200 gives screen offset 140 and fraction 0.7, the inverse of
		// onBoundsChanged.
		savedPoints = new int[256];
		savedOffsets = new float[256];
		
		Engine.getInstance().setLandmarks(savedPoints);
		for (int i = 0; i < savedPoints.length; i = i + 2) {
			float x = savedPoints[i] * faceView.getFaceScale() + faceView.getFaceRect().left - left;
			float y = savedPoints[i + 1] * faceView.getFaceScale() + faceView.getFaceRect().top - top;
			savedOffsets[i] = x / right; // x坐标的偏移量是按照比例来定的
			savedOffsets[i + 1] = y / bottom; // y坐标的偏移量是按照比例来定的
		}
	}

    // ****************************为控件添加相应的监听器 End***************************//
	

	@Override
	public void onResult(int requestId, int responseCode, int errorCode, Object responseObj) {
		// Only response code 333 is handled, passed with its request id and body to
		// HairScoreResultRunnable on the UI thread; other codes are ignored.
		switch (responseCode) {
		    case 333:
		        runOnUiThread(new HairScoreResultRunnable(this, requestId, responseObj));
		        break;
		    default:
		        break;
		}
	}
	
    /**
     * 保存美丽图片
     */
    final void saveResultBitmap() {
    	if (copyBitmap != null) {
    		// Saving runs on its own thread so the UI is not blocked; nothing starts when there is
    		// no copy yet.
    		new HairSaveBitmapThread(this).start();
    	}
    }
    
    /**
     * 前往写文章
     */
    final void openWriteArticle() {
        final Intent intent = new Intent();
        intent.setClass(this, CollegeWriteArticleActivity.class);
        intent.putExtra("write_article_from", "initiative");
        intent.putExtra("extra_college_gid", collegeGid);
        intent.putExtra("college_cid", collegeCid);
        intent.putExtra("extra_college_try_path", tryPath);
        // Request code 2326 is what onActivityResult checks to close this screen after the article
        // is written.
        startActivityForResult(intent, 2326);
    }
}
