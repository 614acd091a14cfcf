/*
 * Shows the settings screen. It holds preference controls backed by the Config singleton, bind
 * buttons for Sina Weibo and Qzone, and rows leading to the about, camera fix and official account
 * entries. initViews wires each control to a listener constructed with this activity. On every
 * resume, refreshShareStatus reads login state from Share and switches each bind button, icon and
 * name label between the bound and unbound look. Activity results are forwarded to Share, and
 * dialog 17 supplies a loading spinner.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareOauthListener;

public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
	private static final int STATE_SINA = 1;
	private static final int STATE_QZONE = 2;
	private static final int STATE_WEIXIN = 3;

	/**
	 * Found in initShareViews; refreshShareStatus checks each one for null before touching it.
	 */
	TextView sinaBindView;
	TextView qzoneBindView;
	TextView sinaNameView;
	TextView qzoneNameView;
	ImageView sinaIconView;
	ImageView qzoneIconView;
	ImageView newBadgeView;
	
	private RelativeLayout aboutLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout weiboLayout;
	private 	CheckBox autoSaveCheck;
	private 	RadioButton meikaAlbumRadio;
	private 	RadioButton mobileAlbumRadio;
	private CheckBox loadWithoutWifiCheck;
	private CheckBox directCameraCheck;

	/**
	 * share and config are assigned only on a fresh start in onCreate.
	 */
	Share share;
	Config config;
	/**
	 * Built once in initShareViews, with this activity.
	 */
	ShareOauthListener shareListener;
	
	/**
	 * Read from the launching intent's setting_new extra, which is false when absent.
	 */
	boolean showNewBadge;

	public static final int REQUEST_CODE_SINA_BIND = 10;
	public static final int REQUEST_CODE_QZONE_BIND = 11;
	
	final Handler handler = new SettingShareHandler(this);

	/**
	 * Bound look: the label offers unbind and uses the on colour and background.
	 */
	final void setShareResOn(TextView textView) {
		textView.setText(R.string.setting_unbind);
		textView.setTextColor(this.getResources().getColor(R.color.setting_share_on_color));
		textView.setBackgroundResource(R.drawable.setting_share_on);
	}
	
	/**
	 * Unbound look: the label offers bind and uses the off colour and background.
	 */
	final void setShareResOff(TextView textView) {
		textView.setText(R.string.setting_bind);
		textView.setTextColor(this.getResources().getColor(R.color.setting_share_off_color));
		textView.setBackgroundResource(R.drawable.setting_share_off);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A non-null saved state means recreation: result 513 is set and the screen closes without
		// building views.
		if(savedInstanceState != null){
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.setting);
			showNewBadge = this.getIntent().getBooleanExtra("setting_new", false);
			share = Share.getInstance(getApplicationContext());
			// Config must be loaded before initViews, which reads it for every control's initial
			// state.
			config = Config.getInstance();
			initViews();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so a bind or unbind finished while this screen was covered shows
		// when it returns.
		refreshShareStatus();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void initViews() {
		TextView headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(R.string.setting);
		
		TextView backView = (TextView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new FinishClickListener(this));
		
		TextView doneView = (TextView) findViewById(R.id.about_close);
		doneView.setOnClickListener(new CancelResultClickListener(this));
		
		RelativeLayout cameraFixLayout = (RelativeLayout) findViewById(R.id.setting_camera_fix);
		cameraFixLayout.setOnClickListener(new CameraFixClickListener(this));
		
		weiboLayout = (RelativeLayout) findViewById(R.id.setting_offical_weibo);
		weiboLayout.setOnClickListener(new PlaceholderClickListenerA(this));
		
		weixinLayout = (RelativeLayout)findViewById(R.id.setting_offical_weixin);
		weixinLayout.setOnClickListener(new PlaceholderClickListenerB(this));
		
		// auto save
		autoSaveCheck = (CheckBox) findViewById(R.id.chkSettingAutoSave);
		// Each control gets its stored value before its listener is attached, so the initial
		// setChecked does not fire the listener.
		autoSaveCheck.setChecked(config.isAutoSave());
		autoSaveCheck.setOnCheckedChangeListener(new AutoSaveCheckListener(this));
		
		mobileAlbumRadio = (RadioButton) findViewById(R.id.mobile_album);
		// The two radios are set as opposites from the same isSystemAlbum flag. They use click
		// listeners, so only user taps reach them.
		mobileAlbumRadio.setChecked(config.isSystemAlbum());
		mobileAlbumRadio.setOnClickListener(new SystemAlbumOnClickListener(this));
		
		meikaAlbumRadio = (RadioButton) findViewById(R.id.meika_album);
		meikaAlbumRadio.setChecked(!config.isSystemAlbum());
		meikaAlbumRadio.setOnClickListener(new CustomAlbumClickListener(this));
	
		directCameraCheck = (CheckBox) findViewById(R.id.btn_direct_to_camera);
		directCameraCheck.setChecked(config.isDirectToCamera());
		directCameraCheck.setOnCheckedChangeListener(new SettingCameraSwitchListener(this));
		
		loadWithoutWifiCheck = (CheckBox) findViewById(R.id.cb_load_without_wifi);
		loadWithoutWifiCheck.setChecked(config.isLoadImageWithoutWifi());
		loadWithoutWifiCheck.setOnCheckedChangeListener(new LoadImageSwitchListener(this));
		
		// Share views are looked up here, during onCreate, so they exist when onResume calls
		// refreshShareStatus.
		initShareViews();
		
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		
		newBadgeView = (ImageView) findViewById(R.id.setting_new);
		// The badge is only ever made visible here, so when the flag is false the layout's default
		// visibility applies.
		if (showNewBadge) {
			newBadgeView.setVisibility(View.VISIBLE);
		}
	}

	private void initShareViews() {
		sinaBindView = (TextView) findViewById(R.id.sns_sina_bind);
		sinaBindView.setOnClickListener(new SinaShareClickListener(this));

		qzoneBindView = (TextView) findViewById(R.id.sns_qzone_bind);
		qzoneBindView.setOnClickListener(new QzoneShareClickListener(this));

		sinaNameView = (TextView) findViewById(R.id.sns_sina_name);
		qzoneNameView = (TextView) findViewById(R.id.sns_qzone_name);
		
		sinaIconView = (ImageView) findViewById(R.id.sns_sina_icon);
		qzoneIconView = (ImageView) findViewById(R.id.sns_qzone_icon);
		
		shareListener = new ShareAuthListener(this);
	}
	
	/**
	 * For sina and then qzone: a logged-in account gets the on look, the on icon and its user name
	 * from Share. Otherwise it gets the off look and icon, and the name label is hidden.
	 */
	private void refreshShareStatus() {
		if (share.isLoggedIn("sina")) {
			if (sinaBindView != null) {
				setShareResOn(sinaBindView);
			}
			if (sinaIconView != null) {
				sinaIconView.setImageResource(R.drawable.setting_sina_on);
			}
			if (sinaNameView != null) {
				sinaNameView.setVisibility(View.VISIBLE);
				sinaNameView.setText(share.getUserName("sina"));
			}
		} else {
			if (sinaBindView != null) {
				setShareResOff(sinaBindView);
			}
			if (sinaIconView != null) {
				sinaIconView.setImageResource(R.drawable.setting_sina_off);
			}
			if (sinaNameView != null) {
				sinaNameView.setVisibility(View.GONE);
			}
		}
		if (share.isLoggedIn("qzone")) {
			if (qzoneBindView != null) {
				setShareResOn(qzoneBindView);
			}
			if (qzoneIconView != null) {
				qzoneIconView.setImageResource(R.drawable.setting_qq_on);
			}
			if (qzoneNameView != null) {
				qzoneNameView.setVisibility(View.VISIBLE);
				qzoneNameView.setText(share.getUserName("qzone"));
			}
		} else {
			if (qzoneBindView != null) {
				setShareResOff(qzoneBindView);
			}
			if (qzoneIconView != null) {
				qzoneIconView.setImageResource(R.drawable.setting_qq_off);
			}
			if (qzoneNameView != null) {
				qzoneNameView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Dialog 17 is the loading spinner. The back key can cancel it, but outside touches cannot.
	 * Other ids fall through to the base class.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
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
}
