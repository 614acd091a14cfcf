/*
 * Drives login and sharing with Weibo, QQ and Qzone, Renren and WeChat through a single shared
 * instance. login and share first store the activity, platform and listener in instance fields and
 * then branch on the source string, so later callbacks read whatever the latest call left there.
 * Tokens are read per source from dataManager by isLoggedIn, shareToWeibo and shareToQq, and
 * logout clears them. The Weibo callbacks and login's error branch report through shareListener,
 * and share results go to requestListener, which share sets before any upload starts.
 */
package com.velbevik.show.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velbevik.show.R;
import com.velbevik.show.sns.api.Sns;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 社交网络登录与分享：新浪微博（sina）、QQ/QQ空间（qzone）、人人（renren）。
 * 授权信息由 ShareDataManager 保存；登录结果经 ShareOauthListener，分享结果经 ShareRequestListener 返回。
 */
public class Share {

	private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_ID";
	private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Base for Weibo API calls; each request appends a path such as statuses/update.json or
	 * users/show.json.
	 */
	private static final String SINA_API_URL = "https://api.weibo.com/2/";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** 微信开放平台的应用；登录结果由 WeChat 交给 wxapi.WXEntryActivity */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/** QQ 用户信息接口的地址，可由系统属性 show.qq.graph 指向替代服务器 */
	private static final String QQ_GRAPH_URL = "https://graph.qq.com/";

	private static Share instance;

	/**
	 * Static, so every Share uses one Renren client, and each constructor call resets its REST
	 * address.
	 */
	static Sns renrenSns = Sns.getInstance();

	/**
	 * Per-call state: login and share overwrite these fields, so a new call replaces the activity
	 * and listeners that an earlier pending call would report through.
	 */
	Activity activity;
	String platform;
	ShareOauthListener loginListener;
	ShareRequestListener requestListener;
	/**
	 * Fixed for the instance's lifetime; the Weibo callbacks and the error branch of login report
	 * through it.
	 */
	final ShareOauthListener shareListener = new ShareOauthDispatcher(this);
	final ShareDataManager dataManager;
	final Handler loginHandler = new ShowDialogHandler(this);
	final Handler shareHandler = new DismissDialogHandler(this);
	final Handler renrenHandler = new QzoneLoginHandler(this);
	private final Tencent tencent;
	private final Context appContext;

	private Share(Context context) {
		// Stores the application context rather than the one passed in, so calls from different
		// activities of the same application compare equal in getInstance.
		appContext = context.getApplicationContext();
		dataManager = new ShareDataManager(context);
		tencent = Tencent.createInstance(QQ_APP_ID, context);
		renrenSns.setRestUrl("https://api.renren.com/restserver.do");
	}

	/**
	 * Synchronized so that two threads cannot build two instances at once; a rebuild re-creates
	 * the data manager and calls Tencent.createInstance again.
	 */
	public static synchronized Share getInstance(Context context) {
		// one instance per application
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new Share(context);
		}
		return instance;
	}

	/**
	 * 已保存未过期的 token 即为已登录（expire 为 0 表示没有期限）
	 */
	public boolean isLoggedIn(String source) {
		Bundle data = dataManager.loadData(source);
		// Bundle.getLong gives 0 for a missing key, so a token saved without an expire value
		// counts as never expiring. Example: Weibo's expires_in of 7200 at time T stores
		// T+7,200,000, and this returns true only while the clock is below that value.
		long expire = data.getLong("expire");
		return data.getString("token") != null && (expire == 0 || System.currentTimeMillis() < expire);
	}

	public String getUserName(String source) {
		// Returns null when the stored data holds no user entry.
		return dataManager.loadData(source).getString("user");
	}

	public void login(Context context, String source, ShareOauthListener listener) {
		// The cast throws ClassCastException unless an Activity is passed; the fields are set
		// before branching so that callbacks and sendWeixinAuth can read them.
		activity = (Activity) context;
		platform = source;
		loginListener = listener;
		if ("sina".equals(source)) {
			Weibo.getInstance(SINA_APP_KEY, SINA_REDIRECT_URL).anthorize(context, new SinaAuthListener());
		} else if ("qzone".equals(source)) {
			tencent.login(activity, "all", new TencentLoginListener(this));
		} else if ("weixin".equals(source) && sendWeixinAuth()) {
			// 结果不经监听器：WXEntryActivity 保存账号后置 MyApplication 的微信登录标志，登录页在 onResume 里读取
		} else {
			// Reached both for an unknown source and when sendWeixinAuth returns false, so a
			// refused WeChat request is reported as the same auth error.
			shareListener.onError(source, activity.getString(R.string.err_auth));
		}
	}

	/**
	 * Returns whether WeChat accepted the auth request, with the package name sent as state; it
	 * reads activity, which login sets just before.
	 */
	private boolean sendWeixinAuth() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WEIXIN_APP_ID, false);
		api.registerApp(WEIXIN_APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = activity.getPackageName();
		return api.sendReq(req);
	}

	public void logout(String source) {
		// Clears only the stored data for the source; for QQ, qqLogout pairs this with
		// tencent.logout.
		dataManager.clear(source);
	}

	public void qqLogout(Activity activity) {
		tencent.logout(activity);
		logout("qzone");
	}

	/**
	 * 这里的登录都经监听器返回结果，没有经 onActivityResult 返回的授权
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * params: content（文字）、coverpath（图片文件）。QQ空间在调用线程分享，其余在分享线程
	 */
	public void share(Activity activity, String source, Bundle params, ShareRequestListener listener) {
		this.activity = activity;
		platform = source;
		// Replaced on every call; shareToRenren reads it, so it has to be set before the share
		// thread starts.
		requestListener = new ForwardingRequestListener(this, listener);
		if ("qzone".equals(source)) {
			shareToQq(activity, source, params);
		} else {
			new PlatformShareThread(this, source, activity, params).start();
		}
	}

	void shareToWeibo(Activity activity, String source, Bundle extras) {
		// A null coverpath selects statuses/update.json with text only; otherwise the file path
		// goes in pic and statuses/upload.json is used. The token is read from the stored Weibo
		// data at call time.
		String coverPath = extras.getString("coverpath");
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", dataManager.loadData("sina").getString("token"));
		params.add("status", extras.getString("content"));
		if (coverPath != null) {
			params.add("pic", coverPath);
		}
		AsyncWeiboRunner.request(SINA_API_URL + (coverPath != null ? "statuses/upload.json" : "statuses/update.json"),
				params, "POST", new WeiboRequestListener(this, source));
	}

	void shareToQq(Activity activity, String source, Bundle extras) {
		Bundle data = dataManager.loadData("qzone");
		tencent.setOpenId(data.getString("openid"));
		// expire is kept in milliseconds and divided by 1000 here, so 90,000 becomes "90" and a
		// missing value gives "0".
		tencent.setAccessToken(data.getString("token"), String.valueOf(data.getLong("expire") / 1000));
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", activity.getString(R.string.app_name));
		params.putString("summary", extras.getString("content"));
		params.putString("targetUrl", activity.getString(R.string.share_to_qzone_url));
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(extras.getString("coverpath"));
		params.putStringArrayList("imageUrl", imageList);
		tencent.shareToQzone(activity, params, new QzoneShareListener(this));
	}

	void shareToRenren(Context context, String source, Bundle extras) {
		Bundle params = new Bundle();
		params.putString("method", "photos.upload");
		params.putString("format", "json");
		params.putString("caption", extras.getString("content"));
		String response = renrenSns.uploadImage(params, extras.getString("coverpath"));
		// Any non-null response without the text error_code counts as success; a null response is
		// passed to onFailure as null.
		if (response != null && !response.contains("error_code")) {
			requestListener.onSuccess(source, response);
		} else {
			requestListener.onFailure(source, response);
		}
	}

	/**
	 * 用 QQ 的 token 取昵称、头像等，结果经 renrenHandler 交给 shareListener
	 */
	void fetchQqUserInfo(Bundle accesstoken) {
		// The query joins the app id with the token and openid from the passed bundle; the request
		// runs on QqUserInfoThread rather than on the caller's thread.
		HttpGet request = new HttpGet(System.getProperty("show.qq.graph", QQ_GRAPH_URL)
				+ "user/get_user_info?format=json&oauth_consumer_key=" + QQ_APP_ID
				+ "&access_token=" + accesstoken.getString("token") + "&openid=" + accesstoken.getString("openid"));
		new QqUserInfoThread(this, request, accesstoken).start();
	}

	/**
	 * 新浪微博授权回调：先交出 token（与 QQ 的一样带上账号 openid 和来源 source），再取用户信息（SinaUserInfoListener）
	 */
	class SinaAuthListener implements WeiboAuthListener {
		final Share share = Share.this;

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String uid = values.getString("uid");
			Bundle accesstoken = new Bundle();
			accesstoken.putString("token", token);
			// expires_in is in seconds, and a missing or non-numeric value makes Long.parseLong
			// throw. Example: "3600" received at time T stores T+3,600,000.
			accesstoken.putLong("expire", Long.parseLong(values.getString("expires_in")) * 1000 + System.currentTimeMillis());
			accesstoken.putString("openid", uid);
			// source holds a localized display name, not the platform key, and reads
			// share.activity, which login must already have set.
			accesstoken.putString("source", share.activity.getString(R.string.college_sina_weibo));
			share.shareListener.onComplete("sina", accesstoken);
			WeiboParameters params = new WeiboParameters();
			params.add("access_token", token);
			params.add("uid", uid);
			AsyncWeiboRunner.request(SINA_API_URL + "users/show.json", params, "GET",
					new SinaUserInfoListener(this, null, token, values, uid, null));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			share.shareListener.onError("sina", e.getMessage());
		}

		@Override
		public void onError(WeiboDialogError e) {
			share.shareListener.onError("sina", e.getMessage());
		}

		@Override
		public void onCancel() {
			// A cancel is reported as onUserInfo with null, not through onError.
			share.shareListener.onUserInfo("sina", null);
		}
	}
}
