/*
 * Presents a list of targets for recommending the app: Weixin chat, Weixin timeline, Qzone, QQ and
 * Sina Weibo. Each row is wired to a listener built with this activity. Weixin shares go straight
 * through the Weixin SDK as a web page message with the bundled icon as thumbnail. QQ shares build
 * a QQAuth from the stored qzone login and hand a bundle to QQShare. The save helpers write
 * bundled bitmaps to fixed paths, used as the Qzone image and the ShareTo cover. Sign-in results
 * arrive through ShareOauthListener and open the ShareTo screen.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.SnsUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecommendActivity extends BaseActivity implements ShareOauthListener {
	
	/**
	 * Created with the activity, so it is bound to the main looper. onError posts through it, so
	 * its runnable runs on the UI thread whichever thread the SDK calls back on.
	 */
	private final Handler handler = new Handler();
	
	private static final String TAG = RecommendActivity.class.getSimpleName();

	private static final String WEIXIN_RECOMMEND_URL = "http://api.vendor.example/app/dl.ashx?f=wx&a=http://mp.weixin.qq.com";
	private static final String FRIENDS_RECOMMEND_URL = "http://m.app.example/?f=f";
	private static final String QQ_RECOMMEND_URL = "http://m.app.example/?f=qq";
	
	private static final int QQ_SHARE_REQUEST_CODE = 553779201;
	
	/**
	 * Created and registered only in onCreate's fresh-start branch, so sendWebpageToWeixin depends
	 * on that having run.
	 */
	IWXAPI weixinApi;
	
	/**
	 * Once-per-instance guards. After a successful write the same file is not rewritten until the
	 * activity is recreated.
	 */
	private boolean iconSaved = false;
	private boolean largeIconSaved = false;
	
	private RelativeLayout weixinLayout;
	private RelativeLayout friendsLayout;
	private RelativeLayout qzoneLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout sinaLayout;
	
	/**
	 * Obtained only on a fresh start, so it stays null when onCreate finishes early on recreation.
	 */
	Share share;
	
	/**
	 * Built lazily from the stored qzone login on the first Qzone share, then reused.
	 */
	private QQAuth qqAuth;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A non-null saved state means the system is recreating the activity. It reports result
		// code 513 and closes instead of rebuilding its views.
		if(savedInstanceState != null){
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.recommend);
			
			share = Share.getInstance(getApplicationContext());
			
			// The same app id is given to the factory and to registerApp, and registration happens
			// before any sendReq.
			weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
			weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
			
			initViews();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guards the early-finish path, where share was never assigned.
		if(share != null){
			share.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Applied right after finish, so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 17 is the loading spinner. The back key can cancel it, but outside touches
		// cannot. removeDialog(17) in onComplete dismisses it and drops the cached instance.
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog)dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
			((ProgressDialog)dialog).setMessage(getString(R.string.loading));
			((ProgressDialog)dialog).setIndeterminate(true);
			((ProgressDialog)dialog).setCancelable(true);
			((ProgressDialog)dialog).setCanceledOnTouchOutside(false);
			return dialog;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onComplete(String tag, Bundle values) {
		// The default is true, so a bundle without get_nickname still proceeds. Only an explicit
		// false stops here and leaves the spinner up.
		if (values.getBoolean("get_nickname", true)) {
			removeDialog(17);
			
			// Opens ShareTo marked as coming from this screen, with the platform tag and the large
			// recommend image path as cover. Its result returns under request code 274.
			Intent intent = new Intent(this, ShareTo.class);
			intent.putExtra("is_from_recommend", true);
			intent.putExtra("tag", tag);
			intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
			startActivityForResult(intent, 274);
		}
	}

	@Override
	public void onError(String tag, String errorMessage) {
		handler.post(new RecommendTimeoutRunnable(this));
	}

	@Override
	public void onUserInfo(String tag, Bundle values) { }
	
	/**
	 * Each share row gets its own listener constructed with this activity. The back and done
	 * buttons get separate listeners.
	 */
	private void initViews() {
		TextView headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(getString(R.string.setting_share));
		
		TextView backView = (TextView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new RecommendCloseClickListener(this));
		
		TextView closeView = (TextView) findViewById(R.id.about_close);
		closeView.setOnClickListener(new RecommendDoneClickListener(this));
		
		weixinLayout = (RelativeLayout) findViewById(R.id.recommend_weixin);
		weixinLayout.setOnClickListener(new RecommendWeixinShareClickListener(this));
		
		friendsLayout = (RelativeLayout) findViewById(R.id.recommend_friends);
		friendsLayout.setOnClickListener(new RecommendWeixinTimelineClickListener(this));
		
		qzoneLayout = (RelativeLayout) findViewById(R.id.recommend_qzone);
		qzoneLayout.setOnClickListener(new RecommendQzoneClickListener(this));
		
		qqLayout = (RelativeLayout) findViewById(R.id.recommend_qq);
		qqLayout.setOnClickListener(new RecommendQqClickListener(this));
		
		sinaLayout = (RelativeLayout) findViewById(R.id.recommend_sina);
		sinaLayout.setOnClickListener(new RecommendWeiboClickListener(this));
	}
	
	/**
	 * which selects the target. WXSceneTimeline sends the friends link to the timeline. Any other
	 * value sends the chat link and leaves the request scene at its default.
	 */
	final void sendWebpageToWeixin(int which) {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.recommend_icon);
		// If the icon cannot be decoded, nothing is sent and the user gets no feedback.
		if (bitmap == null)
			return;
		WXWebpageObject webpage = new WXWebpageObject();
		if (which == SendMessageToWX.Req.WXSceneTimeline) {
			webpage.webpageUrl = FRIENDS_RECOMMEND_URL;
		} else {
			webpage.webpageUrl = WEIXIN_RECOMMEND_URL;
		}
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.recommend_title);
		msg.description = getString(R.string.recommend_summary);
		// The decoded icon is PNG-encoded at its decoded size; no scaling happens here.
		msg.thumbData = SnsUtils.toPngBytes(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = SnsUtils
				.appendTimestamp("webpage");
		req.message = msg;
		// only the timeline scene is set explicitly; otherwise the default scene is used
		if (which == SendMessageToWX.Req.WXSceneTimeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		weixinApi.sendReq(req);
	}
	
	/**
	 * Needs a stored qzone login, because getQQAuth reads openid, token and expire from it.
	 * imageUrl is the local icon path, which exists only after saveIconToSdcard has written it.
	 */
	final void shareToQzone() {
		if (qqAuth == null) {
			getQQAuth();
		}
		Bundle bundle = new Bundle();
        bundle.putString("title", this.getString(R.string.recommend_title));
        bundle.putString("targetUrl", QQ_RECOMMEND_URL);
        bundle.putString("summary", this.getString(R.string.recommend_summary));
        bundle.putString("imageUrl", Common.RECOMMEND_ICON_PATH);
        bundle.putString("appName", this.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 2);
        
        QQShare qqShare = new QQShare(this, qqAuth.getQQToken());
        // The outcome of the share comes back through RecommendQqAuthListener.
        qqShare.shareToQQ(this, bundle, new RecommendQqAuthListener(this));
	}
	
	private void getQQAuth() {
		Bundle bundle = new ShareDataManager(this).loadData("qzone");
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		qqAuth.setOpenId(this, bundle.getString("openid"));
		// The stored expire value is divided by 1000 and passed as a string. For example,
		// 7776000000 becomes "7776000".
		qqAuth.setAccessToken(bundle.getString("token"), String.valueOf(bundle.getLong("expire") / 1000));
	}
	
	/**
	 * Returns false with a toast when external storage is not mounted, and true otherwise. A true
	 * result only means the save was attempted, since a decode or write failure inside is not
	 * reported.
	 */
	final boolean saveIconToSdcard() {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(this, this.getString(R.string.save_share_no_sdcard));
			return false;
		}
		saveRecommendIcon();
		return true;
	}
	
	/**
	 * Same contract as saveIconToSdcard, but for the large image at RECOMMEND_LARGE_PATH.
	 */
	final boolean saveLargeIconToSdcard() {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(this, this.getString(R.string.save_share_no_sdcard));
			return false;
		}
		saveRecommendLargeIcon();
		return true;
	}
	
	private void saveRecommendIcon() {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.recommend_icon);
		if (bitmap == null)
			return;
		// iconSaved is set only when saveBitmap reports success, so a failed write is tried again
		// on the next call.
		if (!iconSaved && saveBitmap(Common.RECOMMEND_ICON_PATH, bitmap)) {
			iconSaved = true;
		}
	}
	
	private void saveRecommendLargeIcon() {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.recommend_large);
		if (bitmap == null)
			return;
		// largeIconSaved is set only on a successful write, so failures are retried on later
		// calls.
		if (!largeIconSaved && saveBitmap(Common.RECOMMEND_LARGE_PATH, bitmap)) {
			largeIconSaved = true;
		}
	}
	
	/**
	 * Returns false for a null or empty path or a null image. Creates the app directory when
	 * missing and replaces any existing file. The data is always JPEG at quality 100, whatever the
	 * file name's extension.
	 */
	private boolean saveBitmap(String fileName, Bitmap image) {
		if (fileName == null || fileName.length() == 0 || image == null) {
			return false;
		}
		File appDir = new File(Common.APP_DIR_PATH);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		OutputStream stream = null;
		try {
			// If the file cannot be opened, the resulting FileNotFoundException, a subclass of
			// IOException, is caught below and the method returns false.
			stream = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on both the success and failure paths. A failed close is only
			// logged and leaves the result unchanged.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
