/*
 * Shows an about screen with the installed version name and hands each button to a helper listener
 * object that receives this activity. Update checks go through the Umeng update agent unless
 * Common.is360Channel is true, in which case the empty onUpdateNotNeeded runs instead. It also
 * offers popups for business contacts and WeChat, a Sina Weibo follow request, and two progress
 * dialogs built on demand by id. When the activity is recreated from saved state, it sets result
 * 513 and finishes without building the screen.
 */
package com.velbevik.show.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

public class AboutActivity extends BaseActivity {

	private static final String TAG = AboutActivity.class.getSimpleName();

	/**
	 * Both dialog ids are negative, with ATTENTION_DIALOG one below LOADING_DIALOG, and
	 * onCreateDialog switches on them.
	 */
	private static final int LOADING_DIALOG = -100;
	private static final int ATTENTION_DIALOG = LOADING_DIALOG - 1;

	TextView tip1;
	TextView tip2;
	Button checkButton;

	/**
	 * The popups are built lazily. The business and weixin popups are reused once created, while
	 * the download popup is rebuilt on every call.
	 */
	PopupWindow downloadPopup = null;
	PopupWindow businessPopup = null;
	PopupWindow weixinPopup = null;

	ProgressBar downloadProgressBar;
	TextView downloadProgressText;

	Share share;
	ShareDataManager shareDataManager;
	IWXAPI wxApi;
	ShareOauthListener shareOauthListener;

	private AlertDialog noUpdateDialog;

	boolean updateChecked = false;
	boolean updateInProgress = false;

	UpdateResponse updateResponse;

	/**
	 * The handler is created with the activity, so it is bound to the main thread's looper and the
	 * runnables posted to it run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Holds the id of the RPC request that cancelRequest cancels, and is set to -1 after
	 * cancelling.
	 */
	private int requestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated. Instead of restoring, it
		// returns result 513 to the caller and closes, so none of the views, dialogs or listeners
		// below are set up.
		if (savedInstanceState != null) {
			setResult(513);
			this.finish();
		} else {
			setContentView(R.layout.about);
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(getString(R.string.about));
			findViewById(R.id.btn_back).setOnClickListener(new AboutBackClickListener(this));
			findViewById(R.id.about_close).setOnClickListener(new AboutCloseClickListener(this));

			// Assigns tip1, tip2 and checkButton, so it must run before anything uses those
			// fields.
			initViews();

			initNoUpdateDialog();

			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
			wxApi.registerApp("YOUR_WX_APP_ID");

			// Starts an update check as soon as the screen opens, and UpdateReturnedListener
			// receives the result.
			setupUmengUpdate();
		}
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.about_version);
		// Used when the package lookup fails, so the label then reads "V 0.0.0".
		String version = "0.0.0";
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		tv.setText("V " + version);

		tv = (TextView) findViewById(R.id.about_welcome);
		tv.setOnClickListener(new LaunchClickListener(this));

		tv = (TextView) findViewById(R.id.about_sina);
		tv.setOnClickListener(new SinaLoginClickListener(this));
		shareOauthListener = new SinaAuthListener(this);

		findViewById(R.id.about_business).setOnClickListener(new AboutFinishClickListener(this));
		findViewById(R.id.about_weixin).setOnClickListener(new AboutShareClickListener(this));

		tip1 = (TextView) findViewById(R.id.about_tip1);
		tip2 = (TextView) findViewById(R.id.about_tip2);
		tip2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tip2.setOnClickListener(new AboutUpdateClickListener(this));
		// Both update tips start hidden. tip2 is underlined so it reads as a link, and
		// AboutUpdateClickListener handles its click.
		tip1.setVisibility(View.GONE);
		tip2.setVisibility(View.GONE);

		checkButton = (Button) findViewById(R.id.about_check);
		checkButton.setOnClickListener(new AboutCheckUpdateClickListener(this));
	}

	/**
	 * For the channel that Common.is360Channel reports, the Umeng query is skipped, and because
	 * onUpdateNotNeeded is empty that branch shows nothing.
	 */
	final void checkUpdate() {
		if (Common.is360Channel(this)) {
			onUpdateNotNeeded();
		} else {
			checkUmengUpdate();
		}
	}

	private void onUpdateNotNeeded() {
	}

	/**
	 * Does the same as setupUmengUpdate but with AboutUpdateListener, so the results of this check
	 * go to a different handler than the check made at start-up. Auto-popup is turned off so that
	 * the listeners decide what to show.
	 */
	private void checkUmengUpdate() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
	}

	private void setupUmengUpdate() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateReturnedListener(this));
	}

	private void initNoUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.no_update);
		builder.setPositiveButton(R.string.weibo_close, new UpdateDialogClickListener(this));
		builder.setNegativeButton(R.string.give_advice, new FeedbackClickListener(this));
		noUpdateDialog = builder.create();
	}

	/**
	 * Does nothing if the dialog was never built, which is the case when onCreate took the
	 * saved-state path.
	 */
	final void showNoUpdateDialog() {
		if (noUpdateDialog != null) {
			noUpdateDialog.show();
		}
	}

	final void setUmengDialogListener() {
		UmengUpdateAgent.setDialogListener(new UpdateDialogButtonListener(this));
	}

	final void setUmengDownloadListener() {
		UmengUpdateAgent.setDownloadListener(new DownloadProgressListener(this));
	}

	/**
	 * Any existing popup is dropped first, so each call inflates a fresh layout and rebinds
	 * downloadProgressBar and downloadProgressText to it. Unlike the other two popups, it is not
	 * shown by this method.
	 */
	protected void showDownloadPopup() {
		if (downloadPopup != null) {
			downloadPopup = null;
		}
		if (downloadPopup == null) {
			View contentView = View.inflate(this, R.layout.pop_download, null);
			downloadPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			downloadPopup.setOutsideTouchable(true);
			downloadPopup.setAnimationStyle(android.R.style.Animation_Toast);
			downloadPopup.setTouchInterceptor(new DismissSinaPopupTouchListener(this));
			downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.download_progressbar);
			downloadProgressText = (TextView) contentView.findViewById(R.id.download_progressbar_text);
			contentView.findViewById(R.id.hide_download_button)
					.setOnClickListener(new DismissSinaPopupClickListener(this));
		}
	}

	protected void showBusinessPopup() {
		// The first call builds, wires and shows the popup, and later calls only show the same
		// instance again.
		if (businessPopup == null) {
			View contentView = View.inflate(this, R.layout.about_business, null);
			businessPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			businessPopup.setOutsideTouchable(true);
			businessPopup.setAnimationStyle(android.R.style.Animation_Toast);
			businessPopup.setTouchInterceptor(new DismissQzonePopupTouchListener(this));
			businessPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			contentView.findViewById(R.id.close).setOnClickListener(new DismissQzonePopupClickListener(this));
			contentView.findViewById(R.id.about_qq).setOnClickListener(new CopyQqClickListener(this));
			contentView.findViewById(R.id.about_phone).setOnClickListener(new CopyPhoneClickListener(this));
			contentView.findViewById(R.id.about_email).setOnClickListener(new CopyEmailClickListener(this));
		} else {
			businessPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	protected void showWeixinPopup() {
		if (weixinPopup == null) {
			View contentView = View.inflate(this, R.layout.about_weixin, null);
			weixinPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			weixinPopup.setOutsideTouchable(true);
			weixinPopup.setAnimationStyle(android.R.style.Animation_Toast);
			weixinPopup.setTouchInterceptor(new DismissWeixinPopupTouchListener(this));
			weixinPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			contentView.findViewById(R.id.close).setOnClickListener(new DismissWeixinPopupClickListener(this));
			contentView.findViewById(R.id.about_weixin_bottom).setOnClickListener(new CopyWeixinClickListener(this));
		} else {
			weixinPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	protected void followWeibo(String accessToken) {
		// The attention dialog is shown before the request is sent. Cancelling it is handled by
		// WeiboCancelListener, and the response goes to WeiboRequestListener.
		showDialog(ATTENTION_DIALOG);
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", accessToken);
		params.add("uid", "1234567890");
		params.add("screen_name", getString(R.string.app_name));
		// Sends a POST with the caller's access token, a fixed uid, and a screen name taken from
		// the app name.
		AsyncWeiboRunner.request("https://api.weibo.com/2/friendships/create.json", params, "POST",
				new WeiboRequestListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach share only once it has been assigned, and until then they stop at the base
		// class.
		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		// Both cases build an indeterminate, titleless, cancelable ProgressDialog that ignores
		// outside touches, differing only in message and cancel listener. Any other id goes to the
		// base class.
		switch (id) {
		case LOADING_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new ProgressCancelListener(this));
			break;
		case ATTENTION_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.attentioning));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new WeiboCancelListener(this));
			break;

		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	final void cancelRequest() {
		RPCClient.getInstance().cancelRequest(requestId);
		requestId = -1;
	}

}
