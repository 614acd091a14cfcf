package com.velbevik.show.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.SettingActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.sns.ShareDataManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SchemeUtils {
	
	public static boolean handleScheme(Activity activity, String scheme){
		return handleSchemeWithSource(activity, scheme, 0);
	}
	
	/**
	 * 处理站外协议，跳转各个页面
	 * */
	public static boolean handleSchemeWithSource(Activity activity, String scheme, int source){
		boolean handled = false;
		if(activity == null || scheme == null || scheme.length() == 0){
			return handled;
		}
		
		String[] array = scheme.split("\\?");
		if(array != null && array.length == 2){
			String protocol = array[0];
			String action = array[1];
			
			if(protocol == null || protocol.length() == 0 
					|| action == null || action.length() == 0){ //防止scheme协议中?后面格式错误
				return handled;
			}
			
			if(protocol.equals("photoapp://photoapp.example/go/")){
				handled = handleActionWithSource(activity, action, source);
			}
			
			if(!handled && protocol.startsWith("photoapp://")){
				Toast.makeText(activity, R.string.not_supported, Toast.LENGTH_SHORT).show();
				handled = true;
			}
			
		}else{
			return handled;
		}
		return handled;
	}
	
	/**
	 * 处理站外协议的参数部分，跳转各个页面
	 * */
	public static boolean handleAction(Activity activity, String action){
		return handleActionWithSource(activity, action, 0);
	}
	
	/**
	 * 处理站外协议的参数部分，跳转各个页面
	 * */
	public static boolean handleActionWithSource(Activity activity, String action, int source){
		boolean handled = false;
		if(activity == null || action == null || action.length() == 0){
			return handled;
		}
		
		String pa_type = null;
		String pa_ctype = null;
		String pa_cid = null;
		String pa_title = null;
		String pa_url = null;
		String pa_redirect = null;
		
		String[] array = action.split("&");
		if (array == null || array.length == 0) return handled;
		
		for (int i = 0; i < array.length; i++) {
			String html_action = array[i];
			
			if(html_action == null || html_action.length() == 0){ //防止scheme协议中&或者=号出现重复，导致站外协议不能跳转！
				continue;
			}
			
			// 获取动作action
			if (html_action.contains("action=")) {
				pa_type = html_action.replace("action=", "");
			}
			if (html_action.contains("ctype=")) {
				pa_ctype = html_action.replace("ctype=", "");
			}
		    if (html_action.contains("cid=")) {
		    	pa_cid = html_action.replace("cid=", "");
			}
		    if (html_action.contains("title=")) {
		    	pa_title = html_action.replace("title=", "");
		    	pa_title = RPCClient.urlDecode(pa_title);
		    }
		    if (html_action.contains("url=")) {
		    	pa_url = html_action.replace("url=", "");
		    	pa_url = RPCClient.urlDecode(pa_url);
		    }
		    if(html_action.contains("redirect=")){
		    	pa_redirect = html_action.replace("redirect=", "");
		    }
		}
		// 根据action处理接下来的动作
		if (pa_type != null && pa_type.length() > 0) {
			if (pa_type.equals("mlzp")) {
				openCamera(activity);
			} else if (pa_type.equals("mfmy")) {
				openAlbum(activity);
			} else if (pa_type.equals("mlcz")) {
				openMakeupAlbum(activity);
			} else if (pa_type.equals("pt")) {
				openPuzzle(activity);
			} else if (pa_type.equals("xksl")) {
				openGiftWeb(activity);
			} else if (pa_type.equals("nsxy")) {
				openCollege(activity);
			} else if (pa_type.equals("appbar")) {
				openAppbar(activity);
			} else if (pa_type.equals("dhxk")) {
				openFeedback(activity);
			} else if (pa_type.equals("mypage")) {
				openCollegeMyPage(activity);
			} else if (pa_type.equals("article")) {
				openCollegeTopic(activity, pa_ctype, pa_cid, source);
			} else if (pa_type.equals("webview")) {
				openWebView(activity, pa_title, pa_url, pa_redirect);
			} else if (pa_type.equals("hair")) {
				openHairPromotion(activity);
			} else if (pa_type.equals("home")) {
				openHome(activity);
			} else if (pa_type.equals("upgrade")) {
				checkUpgrade(activity);
			} else if (pa_type.equals("setting")) {
				openSetting(activity);
			}
			handled = true;
		}
		return handled;
	}
	
	private static void openCamera(Activity activity) {
		boolean sdcard_ready = CommonUtils.isExternalStorageMounted();
		if(!sdcard_ready){
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		}
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(1);
		Intent intent = new Intent(activity, ArcCamera.class);
		intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
		activity.startActivityForResult(intent, 261);
	}
	
	private static void openAlbum(Activity activity) {
		boolean sdcard_ready = CommonUtils.isExternalStorageMounted();
		if(!sdcard_ready){
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		}
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(2);
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}
	
	private static void openMakeupAlbum(Activity activity) {
		boolean sdcard_ready = CommonUtils.isExternalStorageMounted();
		if(!sdcard_ready){
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		}
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(3);
		fetchMakeUpList(activity);
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}
	
	private static void fetchMakeUpList(final Activity activity) {
		GetMakeUpListParam param = new GetMakeUpListParam(activity);
		RPCClient.getInstance().requestMakeupList(param, new ActivityRequestListener(activity));
	}
	
	private static void openPuzzle(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(5);
		Intent intent = new Intent(activity, PuzzleSelectActivity.class);
		activity.startActivityForResult(intent, 293);
	}
	
	private static void openGiftWeb(Activity activity) {
		MobclickAgent.onEvent(activity, "overall_giftshow");
		boolean isTryb2 = Config.getInstance().getFavouriteValid();
		if(!isTryb2){
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("need_post", false);
			intent.putExtra("url", "http://res.photoapp.example/res/xksl/index.htm");
			intent.putExtra("title", activity.getString(R.string.meika_gift));
			activity.startActivityForResult(intent, 280);
		}else if(Config.getInstance().getFavouriteRedirect() == 1){
			Intent intent1 = new Intent();
			intent1.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(Config.getInstance().getFavouriteUrl());
			intent1.setData(uri);
			activity.startActivity(intent1);
		}else{
			Intent intent2 = new Intent(activity, WebActivity.class);
			intent2.putExtra("need_post", true);
			intent2.putExtra("url", Config.getInstance().getFavouriteUrl());
			intent2.putExtra("title", Config.getInstance().getFavouriteTitle());
			activity.startActivityForResult(intent2, 280);
		}
	}
	
	private static void openCollege(Activity activity) {
		TrackUtils.addTrackLog(activity, "school_in", 
    			               UserConfig.getInstance().getUserId(), 
    			               "push_launch", 
    			               null,null,null);
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);
		Intent intent = new Intent(activity, CollegeMainActivity.class);
		activity.startActivityForResult(intent, 2305);
	}
	
	private static void openCollegeMyPage(Activity activity) {
		TrackUtils.addTrackLog(activity, "school_in", 
	               UserConfig.getInstance().getUserId(), 
	               "push_launch", 
	               null,null,null);
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);
		Intent intent = new Intent(activity, CollegeMainActivity.class);
		intent.putExtra("extra_college_goto_mypage", true);
		activity.startActivityForResult(intent, 2305);
		
	}
	
	private static void openCollegeTopic(Activity activity, String pa_type, String pa_cid, int source) {
		TrackUtils.addTrackLog(activity, "school_in", 
	               UserConfig.getInstance().getUserId(), 
	               "push_launch", 
	               null,null,null);
		String fromStr = new String();
		if (source == 0) {
			fromStr = "web";	
		}else if (source == 1) {
			fromStr = "push-msg";
		}else if (source == 2){
			fromStr = "saveshare";
		}
		
		TrackUtils.addTrackLog(activity, "school_topic_in", 
	               UserConfig.getInstance().getUserId(), 
	               fromStr, 
	               pa_cid,null,null);
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);
		int type;
		try {
			type = Integer.valueOf(pa_type);
		} catch (NumberFormatException e) {
			type = 0;
		}
		Intent intent = new Intent(activity, CollegeMainActivity.class);
		intent.putExtra("college_cid", pa_cid);
		intent.putExtra("extra_college_ctype", type);
		activity.startActivityForResult(intent, 2305);
	}
	
	public static void openAppbar(Activity activity){
		MobclickAgent.onEvent(activity, "overall_appbbsshow");
		Tencent tencent = createTencent(activity);
		tencent.startAppbar(activity, "siteIndex");
	}
	
	private static void openFeedback(Activity activity) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivityForResult(intent, 278);
	}
	
	private static void openWebView(Activity activity, String pa_title, String pa_url, String pa_redirect) {
		if(activity == null || pa_title == null || pa_url == null || pa_redirect == null){
			return;
		}
		// Only web pages open, in the app's web view or outside it.
		String pa_scheme = Uri.parse(pa_url).getScheme();
		if(!"http".equalsIgnoreCase(pa_scheme) && !"https".equalsIgnoreCase(pa_scheme)){
			return;
		}
		
		if(pa_redirect.equals("1")){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(pa_url);
			intent.setData(uri);
			activity.startActivity(intent);
			
		}else{
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("need_post", true);
			intent.putExtra("url", pa_url);
			intent.putExtra("title", pa_title);
			activity.startActivityForResult(intent, 280);
		}
	}
	
	private static void openHairPromotion(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(8);
		fetchHairPromotion(activity);
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}
	
	private static void fetchHairPromotion(final Activity activity) {
		PromotionHairParam param = new PromotionHairParam(activity);
		RPCClient.getInstance().requestHairPromotions(param, new HairPromotionListener(activity));
	}
	
	private static void openHome(Activity activity) {
		
	}
	

	public static interface OnCheckUpdateListener {
		void onCheckUpdateResult(boolean isUpgrade);
	}

	/**
	 * 检查更新
	 */
	private static void checkUpgrade(Activity activity) {
		checkUpdate(activity);
	}
	
	
	/**
	 * 设置页面
	 */
	private static void openSetting(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivityForResult(intent, 275);
	}
	
	private static Tencent createTencent(Activity activity) {
		ShareDataManager shareManager = new ShareDataManager(activity);
		Bundle bundle = shareManager.loadData("qzone");
		Tencent tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
		tencent.setOpenId(bundle.getString("openid"));
		tencent.setAccessToken(bundle.getString("token"), String.valueOf(bundle.getLong("expire") / 1000L));
		return tencent;
	}
	
	public static void checkUpdate(Activity activity) {
		if (activity != null) {
			if (Common.is360Channel(activity)) {
				onUpdateCheckDone(activity);
			} else {
				startUmengUpdate(activity);
			}
		}
	}
	
	public static void onUpdateCheckDone(Activity activity) {
	}
	
	public static void startUmengUpdate(Activity activity) {
		UmengUpdateAgent.update(activity);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(activity));
		
	}
	
	
}
