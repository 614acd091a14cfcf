/*
 * Shows the screen reached after a capture or edit: it takes the finished bitmap from the
 * application's temporary cache, can auto-save it to an album after a short delay, and offers
 * buttons to share it or to keep editing. Every image share first calls prepareShareImage, which
 * writes the bitmap once to a fixed temporary JPEG and stores that path in imagePath; the senders
 * then read that file. The integer actionType, read from the application at creation, picks the
 * analytics event names, which action buttons show, whether the promotion entry qualifies and
 * which banner group loads. In low-memory mode the bitmap is written to disk on pause and decoded
 * again on resume. A download-complete receiver hands a file fetched through the promotion web
 * view to an ACTION_VIEW intent with the package-archive type.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.theards.ShareBannerThread;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.widget.ShareBannerView;
import com.velbevik.show.widget.SpreadWebView;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareActivity extends BaseActivity implements DownloadListener, ShareOauthListener,
			ShareBannerView.onBannerClickListener, SpreadWebView.OnSpreadListener{
	
	private IWXAPI wxApi;
	/**
	 * Lowest API level the Weixin app must report before shareToTimeline will send to the timeline
	 * scene; lower levels get a toast instead.
	 */
	private static final int WX_TIMELINE_SUPPORT_VERSION = 0x21020001;
	/**
	 * Receives the delayed AUTO_SAVE_MSG from onCreate and the runnables that saveToAlbum and
	 * onError post, so they run on the main thread.
	 */
	final private Handler handler = new ShareHandler(this);
	/**
	 * Set by saveToAlbum to the path it chose, before the write is tried, so it can name a file
	 * that was never written.
	 */
	String savedImagePath;
	ImageView autoSaveIcon;
	TextView autoSaveMessage;
	/**
	 * Set by shareToQQ3 and cleared by shareToSina; onComplete reads it to send a finished login
	 * to setQQAvatar rather than to the ShareTo screen.
	 */
	boolean qqAvatarPending = false;
	/**
	 * Only ever set to true, so after the first successful write every later share reuses the same
	 * temporary file without compressing again.
	 */
	private boolean imageSavedToFile = false;
	private Tencent tencent;
	/**
	 * Owned by this activity once onCreate takes it from the application cache; it is recycled in
	 * onDestroy and, in low-memory mode, in onPause.
	 */
	Bitmap photoBitmap;
	Share shareManager;
	/**
	 * Null until prepareShareImage first runs; setQQAvatar checks for null to tell whether a share
	 * image was ever prepared.
	 */
	String imagePath;

	private ImageView makeupButton, takePhotoButton, beautyButton, puzzleButton, hairButton;
	private RelativeLayout promotionLayout;
	private SpreadWebView promotionWebView;
	private ImageView promotionCloseView;
	private LinearLayout bannerLayout;
	private ShareBannerView bannerView;
	private LinearLayout takePhotoLayout, beautyLayout, makeupLayout, puzzleLayout, hairLayout, actionGroup;
	private View shareToShowbarView;
	
	private static final String TAG = ShareActivity.class.getSimpleName();
	/**
	 * Negative id for the go-home confirmation, kept apart from the loading dialog's id 17 in
	 * onCreateDialog.
	 */
	private static final int DIALOG_SAVE_BACK = -101;
	
	private ProgressDialog downloadProgressDialog;
	private List<BannerInfo> bannerList;
	/**
	 * -1 means no download has started; DownloadReceiver ignores any completion whose id differs
	 * from this value.
	 */
	private long downloadId = -1;
	private DownloadReceiver downloadReceiver;
	/**
	 * Values handled below are 1, 2, 3, 5, 8 and 9; any other value takes the default branches,
	 * which hide the action group and load no banner.
	 */
	int actionType = 0;
	/**
	 * Milliseconds between onCreate and the auto-save message.
	 */
	private static final int AUTO_SAVE_DELAY = 500;
	private static final int AUTO_SAVE_MSG = 1;
	/**
	 * Marks that saveCacheBitmap ran, so restoreCacheBitmap decodes the spilled file only after an
	 * actual spill.
	 */
	private boolean bitmapCachedOnPause = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When restored from saved state the activity finishes at once with result code 513 and
		// skips all setup, so views, shareManager and the receiver stay null for the rest of its
		// life.
		if(savedInstanceState != null){
			setResult(513);
			finish();
		} else {
			actionType = ((MyApplication) getApplication()).getActionType();
			if(actionType == 1){
				MobclickAgent.onEvent(this, "selfcapture_savephoto");
			} else if(actionType == 2){
				MobclickAgent.onEvent(this, "beautify_savephoto");
			} else if(actionType == 3){
				MobclickAgent.onEvent(this, "makeup_savephoto");
			}
			
			// The cache slot is cleared right after reading, so this activity holds the only
			// reference kept here and is the one that recycles it.
			photoBitmap = ((MyApplication)getApplication()).getTempCache();
			((MyApplication)getApplication()).setTempCache(null);
			
			shareManager = Share.getInstance(this.getApplicationContext());
			
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
			wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			
			// initViews needs photoBitmap and actionType already set: it passes the bitmap to the
			// web view and chooses visibility by action type.
			setContentView(R.layout.sava_share);
			initViews();
			
			// With the extra set, the save runs AUTO_SAVE_DELAY ms later through the handler;
			// without it the saved icon and message show at once.
			if (getIntent().getBooleanExtra("need_auto_save", false) && savedInstanceState == null) {
				handler.sendEmptyMessageDelayed(AUTO_SAVE_MSG, AUTO_SAVE_DELAY);
			} else {
				autoSaveIcon.setVisibility(View.VISIBLE);
				autoSaveMessage.setText(R.string.saved_to_system_album);
			}
			
			// Without external storage the saved indicator is hidden whichever branch ran above.
			if (!CommonUtils.isExternalStorageMounted()) {
				CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
				autoSaveIcon.setVisibility(View.GONE);
				autoSaveMessage.setVisibility(View.GONE);
			}
			
			// Registered here and released only in onDestroy, so a download that finishes while
			// the screen is paused is still caught.
			registerDownloadReceiver();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores a spilled bitmap before the banner thread resumes.
		restoreCacheBitmap();
		if (promotionWebView != null) {
			promotionWebView.onWeixinShareResult();
		}
		if (bannerView != null) {
			// Resumes the banner thread that onPause put on hold.
			bannerView.setThreadWait(false);
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
			bannerView.setThreadWait(true);
		}
        // In low-memory mode photoBitmap is null from here until the next onResume decodes it
        // again.
        saveCacheBitmap();
    }
	
	@Override
    public void onDestroy() {
        // Unregistered before super.onDestroy; the null guard covers a run where onCreate finished
        // early and never registered.
        unregisterDownloadReceiver();
        super.onDestroy();
        if (photoBitmap != null) {
        	photoBitmap.recycle();
        	photoBitmap = null;
    	}
        if(bannerView != null){
        	bannerView.release();
        }
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
			
		case DIALOG_SAVE_BACK:
			return new AlertDialog.Builder(this)
			.setMessage(R.string.save_share_back_dialog)
			.setPositiveButton(R.string.msg_dialog_clear_ok, new ShareGoHomeDialogListener(this))
			.setNegativeButton(R.string.cancel, new ShareDialogNoOpListener(this)).create();
			
		case 17:
			// An indeterminate loading dialog that the back key can cancel but a touch outside
			// cannot.
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		
		return super.onCreateDialog(id);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Both the share manager and the web view get every result; nothing here filters by
		// request code.
		if (shareManager != null) {
			shareManager.onActivityResult(requestCode, resultCode, intent);
		}

		if (promotionWebView != null) {
			promotionWebView.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onSchemeHandled() {
		hidePromotion();
	}

	private void initViews() {
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.save_share));
		
		TextView btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new ShareFinishListener(this));
		
		bannerView = (ShareBannerView) findViewById(R.id.banner_view);
		bannerLayout = (LinearLayout) findViewById(R.id.layout_share_banner);
		
		// The promotion entry qualifies when the config marks it valid and either lists no
		// functions or lists the code for this action type: 1 to "0", 2 to "1", 3 to "2", 5 to
		// "3", 8 to "4", 9 to "5". For example, actionType 3 with functions ["2","4"] qualifies.
		boolean valid = Config.getInstance().getActionValid();
		ImageView promotionImageView = (ImageView) findViewById(R.id.promotion_entrance);
		if (valid) {
			boolean show = false;
			List<String> functions = Config.getInstance().getActionFunctions();
			if (functions == null || functions.size() == 0) {
				show = true;
			} else {
				switch (actionType) {
					case 1:
						if (functions.contains("0")) {
							show = true;
						}
						break;
					case 2:
						if (functions.contains("1")) {
							show = true;
						}
						break;
					case 3:
						if (functions.contains("2")) {
							show = true;
						}
						break;
					case 5:
						if (functions.contains("3")) {
							show = true;
						}
						break;
					case 8:
						if (functions.contains("4")) {
							show = true;
						}
						break;
					case 9:
						if (functions.contains("5")) {
							show = true;
						}
						break;
					default:
						break;
				}
			}
			if (show) {
				String url = Config.getInstance().getActionPictureUrl();
				// The picture is read from a cache file named by the MD5 of its URL; if that file
				// is absent the decode returns null and the entry stays hidden, yet the banner
				// layout has already been hidden.
				String fileName = MD5Utils.md5OfBytes(url.getBytes());
				String filePath = Common.SERVER_DIR_PATH + "/" + fileName;
				Bitmap bitmap = (Bitmap) BitmapFactory.decodeFile(filePath);
				bannerLayout.setVisibility(View.GONE);
				if (bitmap != null) {
					MobclickAgent.onEvent(this, "activity_show");
					promotionImageView.setVisibility(View.VISIBLE);
					promotionImageView.setImageBitmap(bitmap);
					promotionImageView.setOnClickListener(new SharePromotionListener(this, valid));
				}
			}
		}
		promotionLayout = (RelativeLayout) findViewById(R.id.promotion_layout);
		promotionWebView = (SpreadWebView) findViewById(R.id.promotion_web_view);
		promotionWebView.getSettings().setSupportZoom(true);
		promotionWebView.getSettings().setBuiltInZoomControls(true);
		promotionWebView.getSettings().setJavaScriptEnabled(true);
		promotionWebView.getSettings().setUseWideViewPort(true);
		promotionWebView.setDownloadListener(this);
		// The web view is attached to whatever photoBitmap holds at this moment.
		promotionWebView.attach(this, this, photoBitmap);
		promotionCloseView = (ImageView) findViewById(R.id.promotion_close);
		promotionCloseView.setOnClickListener(new SharePromotionCloseListener(this));
		
		TextView backToHome = (TextView) findViewById(R.id.back_to_home);
		backToHome.setOnClickListener(new ShareCancelListener(this));
		
		SharedPreferences perferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean isFirst = perferences.getBoolean("is_first_in", true);
		// The first-use tip shows once, and only when saving goes to the app's own folder rather
		// than the system album; the flag is written at once so it never shows again.
		if(isFirst && !Config.getInstance().isSystemAlbum()){
			findViewById(R.id.msg_first_tip).setVisibility(View.VISIBLE);
			perferences.edit().putBoolean("is_first_in", false).commit();
		}
		
		autoSaveIcon = (ImageView) findViewById(R.id.image_auto_save);
		autoSaveMessage = (TextView) findViewById(R.id.msg_auto_save);
		
		makeupButton = (ImageView) findViewById(R.id.btn_makeup);
		makeupButton.setOnClickListener(new BeautyGotoMakeupListener(this));

		TextView changeHeadPic = (TextView) findViewById(R.id.btn_change_head_pic);
		changeHeadPic.setOnClickListener(new ShareQqHeadListener(this));
		
		takePhotoButton = (ImageView) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(new ShareAgainListener(this));
		
		beautyButton = (ImageView) findViewById(R.id.btn_beauty);
		beautyButton.setOnClickListener(new ShareGotoBeautyListener(this));
		
		puzzleButton = (ImageView) findViewById(R.id.btn_puzzle);
		puzzleButton.setOnClickListener(new SharePuzzleListener(this));
		
		hairButton = (ImageView) findViewById(R.id.btn_hair);
		hairButton.setOnClickListener(new ShareGotoHairListener(this));
		
		takePhotoLayout = (LinearLayout) findViewById(R.id.layout_take_photo);
		beautyLayout = (LinearLayout) findViewById(R.id.layout_btn_beauty);
		makeupLayout = (LinearLayout) findViewById(R.id.layout_btn_makeup);
		puzzleLayout = (LinearLayout) findViewById(R.id.layout_btn_puzzle);
		hairLayout = (LinearLayout) findViewById(R.id.layout_btn_hair);
		actionGroup = (LinearLayout) findViewById(R.id.action_group);
		
		// Type 1 shows the whole group; type 2 swaps take-photo and beauty for makeup; type 3 adds
		// hair and drops take-photo and beauty; every other type hides the group.
		switch (actionType) {
		case 1:
			actionGroup.setVisibility(View.VISIBLE);
			break;
		case 2:
			takePhotoLayout.setVisibility(View.GONE);
			beautyLayout.setVisibility(View.GONE);
			makeupLayout.setVisibility(View.VISIBLE);
			actionGroup.setVisibility(View.VISIBLE);
			break;
		case 3:
			hairLayout.setVisibility(View.VISIBLE);
			takePhotoLayout.setVisibility(View.GONE);
			beautyLayout.setVisibility(View.GONE);
			actionGroup.setVisibility(View.VISIBLE);
			break;
		case 5:
			actionGroup.setVisibility(View.GONE);
			break;
		case 8:
			actionGroup.setVisibility(View.GONE);
			break;
		case 9:
			actionGroup.setVisibility(View.GONE);
			break;
		default:
			actionGroup.setVisibility(View.GONE);
			break;
		}
		
		shareToShowbarView = findViewById(R.id.share_to_showbar);
		shareToShowbarView.setOnClickListener(new ShareWriteArticleListener(this));
		TextView sina = (TextView) findViewById(R.id.sina);
		sina.setOnClickListener(new ShareDefaultClickListener(this));
		TextView qq = (TextView) findViewById(R.id.qq);
		qq.setOnClickListener(new ShareOpenListener(this));
		TextView qzone = (TextView) findViewById(R.id.qzone);
		qzone.setOnClickListener(new ShareQzoneListener(this));
		TextView weixin = (TextView) findViewById(R.id.weixin);
		weixin.setOnClickListener(new ShareWeixinListener(this));
		TextView weixinTimeline = (TextView) findViewById(R.id.friends);
		weixinTimeline.setOnClickListener(new ShareTimelineListener(this));
		findViewById(R.id.more).setOnClickListener(new ShareMoreListener(this));
		
		// The banner layout is visible here only if the promotion branch above did not hide it.
		if(bannerLayout.getVisibility() == View.VISIBLE){
			loadBanner();
			// When no banners match this action type, the whole banner view gets a single click
			// listener instead of per-banner clicks.
			if(bannerList == null || bannerList.isEmpty()){
				bannerView.setOnClickListener(new ShareGotoSchoolListener(this));
			} else {
				bannerView.setOnBannerClickListener(this);
			}
		}
	}
	
	private void loadBanner(){
		// Picks the first ShareBannerInfo whose type matches this action type, using the same
		// mapping as the promotion check (1 to 0, 2 to 1, and so on), and returns at once; with no
		// match bannerList keeps its previous value.
		List<ShareBannerInfo> infoList = ShareBannerThread.getShareBannerList();
		if(infoList != null){
			for(int i = 0; i < infoList.size(); i++){
				switch (actionType) {
				case 1:
					if(infoList.get(i).getType() == 0){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				case 2:
					if(infoList.get(i).getType() == 1){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				case 3:
					if(infoList.get(i).getType() == 2){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				case 5:
					if(infoList.get(i).getType() == 3){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				case 8:
					if(infoList.get(i).getType() == 4){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				case 9:
					if(infoList.get(i).getType() == 5){
						bannerList = infoList.get(i).getBanner();
						bannerView.setBanners(bannerList);
						return;
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	final void loadPromotion(String url) {
		if (promotionLayout != null && promotionWebView != null) {
			// Loads only while the layout is hidden, so repeated calls don't reload a page that is
			// already showing; the body of the POST is the device token bytes.
			if (!promotionLayout.isShown()) {
				promotionLayout.setVisibility(View.VISIBLE);
				byte[] postData = RPCClient.getInstance().getDeviceTokenBytes(this);
				promotionWebView.postUrl(url, postData);
			}
		}
	}
	
	final void onHomeClick() {
		showDialog(DIALOG_SAVE_BACK);
	}
	
	final void hidePromotion() {
		if (promotionLayout != null && promotionWebView != null) {
			if (promotionLayout.isShown()) {
				// Loading a blank page before hiding stops whatever the promotion page was doing.
				promotionWebView.loadUrl("about:blank");
				promotionLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void getQQAuth() {
		// Rebuilds the client from the stored "qzone" login each call; the expiry is stored in
		// milliseconds and passed as whole seconds, so 3600000 becomes "3600".
		Bundle params = new ShareDataManager(ShareActivity.this).loadData("qzone");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		tencent.setOpenId(params.getString("openid"));
		tencent.setAccessToken(params.getString("token"), String.valueOf(params.getLong("expire") / 1000));
	}
	
	protected void setQQAvatar() {
		MobclickAgent.onEvent(this, "selfcapture_qqimage");
		// imagePath is null until a share has prepared the temporary file, so this shows an error
		// instead of uploading.
		if (imagePath == null) {
			Toast.makeText(this, R.string.face_detect_open_failed, Toast.LENGTH_SHORT).show();
		} else {
			// The login is reloaded: one cached by a share before the sign-in holds no token.
			getQQAuth();
			QQAvatar avatar = new QQAvatar(tencent.getQQToken());
			Uri uri = null;
			File file = new File(imagePath);
			uri = Uri.fromFile(file);
			IUiListener listener = new ShareUiListener(this);
			avatar.setAvatar(ShareActivity.this, uri, listener, R.anim.pop_bigpic_out);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open promotion first; only a second back press leaves the screen with the
		// slide-out animation.
		if (promotionLayout != null && promotionLayout.isShown()) {
			hidePromotion();
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	final boolean prepareShareImage() {
		boolean ok = false;
		// Returns true only when storage is mounted and the temporary file was written or already
		// existed; each failure shows its own toast.
		if (CommonUtils.isExternalStorageMounted()) {
			// 取缓冲区图片保存到文件，并分享
			this.imagePath = Common.SHARE_TEMP_PATH;
			ok = saveBitmapToFile();
			if (!ok) {
				CommonUtils.showToast(this, getString(R.string.face_detect_open_failed));
			}
		} else {
			CommonUtils.showToast(this, getString(R.string.save_share_no_sdcard));
		}
		return ok;
	}
	
	final void saveToAlbum() {
		try {
			long dateTaken = System.currentTimeMillis();
			Date date = new Date(dateTaken);
			// The name carries the current time to the second, so two saves in the same second get
			// one path and the second write replaces the first.
			SimpleDateFormat dateFormat = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");  
			String filename = dateFormat.format(date);
			boolean isSystemAlbum = Config.getInstance().isSystemAlbum();
			String filepath = "";
			// The config picks between the shared camera folder and the app's own directory.
			if (isSystemAlbum) {
				filepath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + filename + ".jpg";
			} else {
				filepath = Common.getAppDirPath(this) + "/" + filename + ".jpg";
			}
			this.savedImagePath = filepath;
			
			if (savedImagePath == null) return;
			File file = new File(savedImagePath);
			File parent = file.getParentFile();
			if (parent == null) return;
			if (!parent.exists()) parent.mkdirs();
			
			OutputStream outstream = null;
			try {
				outstream =  new FileOutputStream(file);
				if (this.photoBitmap == null || this.photoBitmap.isRecycled()) return;
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
				final boolean clone = isSystemAlbum;
				// The result runnable learns which folder was used; the scan broadcast that
				// follows asks the media scanner to index the new file.
				handler.post(new SaveResultRunnable(this, clone));
				
				getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepath)));
			} catch (IOException e) {
				LogUtils.error(TAG, e.getMessage());
			} finally {
				if (outstream != null) {
					try {
						outstream.close();
					} catch (IOException e) {
						LogUtils.error(TAG, e.getMessage());
					}
				}
			}
		} catch (NullPointerException npe) {
			LogUtils.error(TAG, npe.getMessage());
		}
	}
	
	private boolean saveBitmapToFile() {
		try {
			File file;
			// A missing or recycled bitmap fails at once; an earlier success returns true without
			// touching the disk.
			if (photoBitmap == null || photoBitmap.isRecycled()) return false;
			if (imageSavedToFile) return true;
			
			File dir = new File(Common.APP_DIR_PATH);
			if (!dir.exists()) dir.mkdirs();
			
			file = new File(Common.SHARE_TEMP_PATH);
			// Any earlier file at the fixed path is removed before the new write.
			if (file.exists()) file.delete();
			
			OutputStream outstream = null;
			try {
				outstream =  new FileOutputStream(file);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
				imageSavedToFile = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outstream != null) {
					try {
						outstream.close();
						// The result is decided here: closing the stream returns true and a failed
						// close returns false.
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}

		return false;
	}
	
	final void shareViaSystem() {
		// Nothing is sent unless the temporary file is ready; the chooser receives the file URI
		// with subject and default text.
		if (prepareShareImage()) {
			Intent email = new Intent(Intent.ACTION_SEND);
			String defaultContent = getString(R.string.share_content_default);
			String title = getString(R.string.save_share_title);
			String imagePath = this.imagePath;
			
			File file = new File(imagePath);
			Uri uri = Uri.fromFile(file);
			
			email.setType("image/jpg");
			email.putExtra(Intent.EXTRA_SUBJECT, title);
			email.putExtra(Intent.EXTRA_TEXT, defaultContent);
			email.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(email, getString(R.string.save_share_email_chooser)));
		}
	}
	
	private void sendWxImage(int scene) {
		// Decodes the temporary file again rather than using photoBitmap, so it needs
		// prepareShareImage to have run first.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			WXImageObject imgObj = new WXImageObject(bitmap);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			
			msg.thumbData = SnsUtils.thumbnailBytes(bitmap);
			msg.title = getString(R.string.app_name);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Each request is tagged with a timestamped transaction string.
			req.transaction = SnsUtils.appendTimestamp("img");
			req.message = msg;
			// The scene is set only for the timeline; a session share leaves the request's default
			// scene.
			if (scene == SendMessageToWX.Req.WXSceneTimeline) {
				req.scene = scene;
			}
			wxApi.sendReq(req);
		}
	}
	
	final void shareToTimeline() {
		if (prepareShareImage()) {
			// Installation and API support are checked first, then the timeline version; each kind
			// of failure gets its own toast.
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				if (wxApi.getWXAppSupportAPI() >= WX_TIMELINE_SUPPORT_VERSION) {
					MobclickAgent.onEvent(this, "selfcapture_sharetofriends");
					sendWxImage(SendMessageToWX.Req.WXSceneTimeline);
				} else {
					CommonUtils.showToast(this, getString(R.string.save_share_weixin_timeline_not_support));
				}
			} else if (!wxApi.isWXAppInstalled()) {
				CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
			} else if (!wxApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
			}
		}
	}
	
	final void shareToSina(String content) {
		if (prepareShareImage()) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				CommonUtils.showNetworkErrorDialog(this, 12);
			} else {
				qqAvatarPending = false;
				// Without a stored login this starts one with the activity as listener; onComplete
				// then opens ShareTo, since qqAvatarPending was just cleared.
				if (!shareManager.isLoggedIn("sina")) {
					shareManager.login(this, "sina", this);
				} else {
					MobclickAgent.onEvent(this, "selfcapture_sharetosina");
					Intent intent = new Intent(this, ShareTo.class);
					intent.putExtra("tag", "sina");
					intent.putExtra("coverpath", imagePath);
					if (content != null && content.length() > 0) {
						intent.putExtra("share_description", content);
					}
					// Request code 274 is also used by onComplete when it opens ShareTo.
					startActivityForResult(intent, 274);
				}
			}
		}
	}
	
	final void shareToWeixinSession() {
		if (prepareShareImage()) {
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				MobclickAgent.onEvent(this, "selfcapture_sharetowechat");
				sendWxImage(SendMessageToWX.Req.WXSceneSession);
			} else if (!wxApi.isWXAppInstalled()) {
				CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
			} else if (!wxApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
			}
		}
	}
	
	final void shareToQQ3() {
		// The QQ package check runs before the temporary file is written, so a missing app costs
		// no disk work.
		boolean installed = ApkUtil.isAppInstalled(ShareActivity.this, "com.tencent.mobileqq");
		
		if (!installed) {
			Toast.makeText(this, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
		} else if (prepareShareImage()) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				CommonUtils.showNetworkErrorDialog(this, 12);
			} else {
				MobclickAgent.onEvent(this, "selfcapture_sharetoQQ");
				
				// Marks that the next onComplete should go on to set the QQ avatar instead of
				// opening ShareTo.
				qqAvatarPending = true;
				// The client is built from the stored login only once; later calls reuse it.
				if (tencent == null) {
					getQQAuth();
				}
				
				Bundle params = new Bundle();
				params.putString("imageLocalUrl", imagePath);
				params.putString("appName", getString(R.string.app_name));
				params.putInt("req_type", 5);
				params.putInt("cflag", 2);
				new QQShare(this, tencent.getQQToken()).shareToQQ(this, params, new ShareUiListener(ShareActivity.this));
			}
		}
	}

	final void shareToQzone(String imageUrl, String targetUrl, String title, String summary) {
		// Returns silently when the image URL, target URL or title is null or empty; the summary
		// may be empty.
		if (imageUrl == null || imageUrl.length() == 0 || targetUrl == null || targetUrl.length() == 0 || title == null || title.length() == 0) {
			return;
		}
		MobclickAgent.onEvent(this, "selfcapture_sharetoqzone");
		
		if (tencent == null) {
			getQQAuth();
		}
		
		Bundle params = new Bundle();
		params.putInt("req_type", 1); //类型
		params.putString("title", title); //标题
		params.putString("summary", summary); //摘要
		params.putString("targetUrl", targetUrl); //跳转URL
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(imageUrl);
		params.putStringArrayList("imageUrl", imageList); //图片
		tencent.shareToQzone(ShareActivity.this, params, new ShareEmptyUiListener(ShareActivity.this));
	}
	
	private void showDownloadProgress(){
		// Dismissing first keeps at most one progress dialog open.
		dismissDownloadProgress();
		 downloadProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.downloading), 
                 true, true);
	}
	
	private void dismissDownloadProgress(){
		if(downloadProgressDialog != null){
			downloadProgressDialog.dismiss();
			downloadProgressDialog = null;
		}
	}
	
	@Override
	public void onComplete(String tag, Bundle values) {
		// A pending QQ flow is cleared before setQQAvatar runs, so a second onComplete takes the
		// ShareTo branch.
		if (qqAvatarPending) {
			qqAvatarPending = false;
			setQQAvatar();
		} else {
			// A missing "get_nickname" counts as true, so the ShareTo screen opens unless the
			// caller sets it to false.
			boolean needNickname = values.getBoolean("get_nickname", true);
			if (needNickname) {
				Intent intent = new Intent(this, ShareTo.class);
				intent.putExtra("tag", tag);
				intent.putExtra("coverpath", imagePath);
				startActivityForResult(intent, 274);
			}
		}
	}
	
	@Override
	public void onUserInfo(String tag, Bundle values) {
		
	}
	
	@Override
	public void onError(String code, String msg) {
		// The timeout runnable is posted through the handler rather than run inline.
		handler.post(new ShareTimeoutRunnable(this));
	}
	
	private void saveCacheBitmap(){
		// Only in low-memory mode; the flag is set even when no bitmap exists, so the next resume
		// tries to decode the earlier file.
		if(Common.lowMemoryMode){
			bitmapCachedOnPause = true;
			if (photoBitmap != null) {
				File file = new File(Common.BITMAP_1_PATH);
				// The old file is deleted first so the new bitmap replaces it; the bitmap is then
				// recycled and the field cleared.
				file.delete();
				FileUtils.saveBitmap(Common.BITMAP_1_PATH, photoBitmap);
				photoBitmap.recycle();
				photoBitmap = null;
			}
		}
	}
	
	private void restoreCacheBitmap(){
		// Decodes only when a spill happened and nothing has repopulated photoBitmap in the
		// meantime.
		if(Common.lowMemoryMode && bitmapCachedOnPause){
			bitmapCachedOnPause = false;
			if(photoBitmap == null){
				photoBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
			}
		}
	}
	
	private void registerDownloadReceiver(){
		// The null check makes repeat calls harmless and keeps a single registration.
		if(downloadReceiver == null){
			downloadReceiver = new DownloadReceiver();
			IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			registerReceiver(downloadReceiver, completeFilter);
		}
	}
	
	private void unregisterDownloadReceiver(){
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}
	
	@Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		showDownloadProgress();
		// The returned id is stored so DownloadReceiver can tell this download from others.
		downloadId = DownloadUtils.startDownload(this, url, true);
	}
	
	@Override
	public void onBannerClick(int position) {
		// position indexes bannerList directly, so it must lie within the list passed to
		// setBanners.
		BannerInfo info = bannerList.get(position);
		String groupId = null;
		String topicId = null;
		if(info != null){
			String action = info.getUrl();
			if(action != null && !action.isEmpty()){
				// Each action type sends its own topic and group analytics events before the
				// banner URL is handled as a scheme with source 2.
				switch (actionType) {
				case 1:
					topicId = "selfcapture_gototopic";
					groupId = "selfcapture_gotogroup";
					break;
				case 2:
					topicId = "beautify_gototopic";
					groupId = "beautify_gotogroup";
					break;
				case 3:
					topicId = "makeup_gototopic";
					groupId = "makeup_gotogroup";
					break;
				case 5:
					topicId = "pintu_gototopic";
					groupId = "pintu_gotogroup";
					break;
				case 8:
					topicId = "hair_gototopic";
					groupId = "hair_gotogroup";
					break;
				case 9:
					topicId = "landscape_gototopic";
					groupId = "landscape_gotogroup";
					break;
				default:
					break;
				}
				MobclickAgent.onEvent(this, topicId);
				MobclickAgent.onEvent(this, groupId);
				SchemeUtils.handleSchemeWithSource(this, action, 2);
			}
		}
	}
	
	/**
	 * An inner class, so it reads and changes the activity's downloadId and progress dialog
	 * directly.
	 */
	public class DownloadReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Broadcasts for other downloads, or with no id, are ignored and leave the progress
			// dialog open.
			if(id == -1 || id != downloadId){
				return;
			}
			dismissDownloadProgress();
			DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
			Cursor cursor = manager.query(query);
			// a cancelled download has no row left to read
			if(cursor == null || !cursor.moveToFirst()){
				if(cursor != null){
					cursor.close();
				}
				return;
			}
			// The local URI is read before the cursor is closed; a null path opens nothing.
			String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			cursor.close();
			if(path != null){
				Intent installIntent = new Intent();
				installIntent.setAction(Intent.ACTION_VIEW);
				installIntent.addCategory(Intent.CATEGORY_DEFAULT);
				installIntent.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
				context.startActivity(installIntent);
			}
		}
		
	}
}
