/*
 * Hosts promotion pages and turns their custom-scheme links into platform shares (WeChat timeline
 * or friend, Sina Weibo, Qzone, QQ), promotion picture downloads, and camera or album launches for
 * makeup. handleScheme splits a URL into an action and a query string and sends the query to a
 * handler for that action. The handlers store the platform tag, promotion id, texts, link, picture
 * and callback in fields that later callbacks read. The host must call attach before any link
 * arrives, because nearly every method does nothing while activity is null. The host also forwards
 * onActivityResult and onWeixinShareResult so that login, camera and success reporting can
 * continue. The base image cachedBitmap is written once to a shared temporary JPEG, and imageSaved
 * guards that write.
 */
package com.velbevik.show.widget;

import com.velbevik.show.utils.NetworkUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionMakeupInfo;
import com.velbevik.show.server.data.PromotionMakeupTemplateInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.SnsUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 扩展WebView，实现WebClient
 */
public class SpreadWebView extends WebView implements RPCClient.OnRequestListener,
		ShareOauthListener {

	/**
	 * 支持朋友圈的最低微信API级别
	 */
	private static final int timelineApiLevel = 553779201;

	/**
	 * 分享图片的本地路径
	 */
	private String imagePath;

	/**
	 * 腾迅相关的变量
	 */
	private Tencent tencent;

	/**
	 * 新浪微博相关的变量
	 */
	private Share share;

	/**
	 * Log tag that saveBitmapToFile passes to LogUtils when an unexpected exception is caught.
	 */
	private static final String TAG = SpreadWebView.class.getSimpleName();

	/**
	 * 加载过程中的进度Dialog
	 */
	private ProgressDialog progressDialog;

	/**
	 * 是否已经保存图片
	 */
	private boolean imageSaved = false;

	/**
	 * Activity对象
	 */
	Activity activity;

	/**
	 * 如果正在请求的数据是图片数据，那么标志位是true，否则是false
	 */
	private boolean pictureMode = false;

	/**
	 * 当前scheme的活动类型
	 */
	boolean customized = false;

	/**
	 * 由外部设置的无响应标志
	 */
	boolean noResponse = false;

	/**
	 * 活动ID
	 */
	String promotionId;

	/**
	 * The picture, web and link handlers overwrite these together. The picture and web modes set
	 * shareUrl and picUrl to null, so onComplete builds its cover path from imagePath or the
	 * default image instead of a downloaded picture.
	 */
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private String picUrl;
	String callbackUrl;
	/**
	 * Platform tag taken from the action= parameter. dispatchShare compares it with "weixin",
	 * "weibo", "qzone", "weixinfriend" and "qqfriend", and ignores any other value.
	 */
	private String activityAction;

	/**
	 * Set to true only when onActivityResult restores the base image from the application's
	 * temporary cache.
	 */
	boolean fromTempCache = false;

	/**
	 * Base image supplied by attach or restored from the temp cache. downloadPicture, the
	 * picture-mode WeChat shares and saveBitmapToFile all require it to be non-null and not
	 * recycled.
	 */
	Bitmap cachedBitmap;

	/**
	 * Notified only after a go/ action reports success.
	 */
	private OnSpreadListener listener;

	/**
	 * Each constructor runs initWebView, so the clients and SDK handles exist however the view is
	 * created. activity stays null until attach.
	 */
	public SpreadWebView(Context context) {
		super(context);
		initWebView(context);
	}

	public SpreadWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	public SpreadWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView(context);
	}

	/**
	 * Sets the host activity, listener and base image, and must run before links are handled. The
	 * two-argument overload leaves any earlier cachedBitmap in place.
	 */
	public void attach(Activity activity, OnSpreadListener listener, Bitmap cache) {
		this.activity = activity;
		this.listener = listener;
		this.cachedBitmap = cache;
	}

	public void attach(Activity activity, OnSpreadListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Only stores the flag. No method in this class reads it.
	 */
	public void setNoResponse(boolean flag) {
		noResponse = flag;
	}

	/**
	 * Compares the host without regard to case: it must equal one of the two domains or end with a
	 * dot and that domain. For example, "a.promo-host.example" passes but "promo-host.example.org"
	 * fails. When the URL has no host, or the host does not match, the result depends only on a
	 * case-sensitive prefix test of the raw string against the fixed short-link prefix.
	 */
	public boolean isTrustedUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (host != null) {
			host = host.toLowerCase(Locale.US);
			if (host.equals("promo-host.example")
					|| host.endsWith(".promo-host.example")
					|| host.equals("vendor-host.example")
					|| host.endsWith(".vendor-host.example")) {
				return true;
			}
		}
		return url.startsWith("http://t.cn/");
	}

	/**
	 * 判断回调地址的主机是否属于活动服务器
	 */
	private boolean isCallbackHostAllowed(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.US);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// The short-link test is reached only when neither domain matches, and it checks the raw,
		// case-sensitive URL.
		return host.equals("promo-host.example")
				|| host.endsWith(".promo-host.example")
				|| host.equals("vendor-host.example")
				|| host.endsWith(".vendor-host.example")
				|| url.startsWith("http://t.cn/");
	}

	/**
	 * 检查微信分享结果
	 */
	public void onWeixinShareResult() {
		// Reports a WeChat share only when the application-wide success flag is set.
		if (activity != null) {
			// The flag is cleared before reporting, so a second call for the same share does
			// nothing.
			if (((MyApplication) activity.getApplication())
					.isWeixinShareSucceed()) {
				((MyApplication) activity.getApplication())
						.setWeixinShareSucceed(false);

				if (promotionId != null && promotionId.length() != 0) {
					MobclickAgent.onEvent(activity, "activity_success",
							promotionId);
				} else {
					MobclickAgent.onEvent(activity, "activity_success");
				}

				// WebView.postUrl sends the device-token bytes as the POST body and loads the
				// response into this view. This happens only for callbacks that pass the
				// http/https host check.
				if (callbackUrl != null && isCallbackHostAllowed(callbackUrl)) {
					byte[] deviceToken = RPCClient.getInstance().getDeviceTokenBytes(activity);
					postUrl(callbackUrl, deviceToken);
				}
			}
		}
	}

	/**
	 * 处理分享、拍照等页面返回的结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The checks below are separate ifs, not an else-if chain, so one result can trigger more
		// than one branch. For example, requestCode 263 with resultCode 769 both reports success
		// and opens the camera.
		if (activity != null) {
			// 交给分享模块处理授权结果
			if (share != null) {
				// The share module sees every result first, whatever the codes, so its own login
				// flow can finish.
				share.onActivityResult(requestCode, resultCode, data);
			}
			// 分享提交数据完成，向callback上传成功信息
			if (resultCode == 769) {
				// Result 769 repeats the success reporting in onWeixinShareResult: an analytics
				// event with the promotion id when there is one, then the callback POST.
				if (promotionId != null && promotionId.length() != 0) {
					MobclickAgent.onEvent(activity, "activity_success",
							promotionId);
				} else {
					MobclickAgent.onEvent(activity, "activity_success");
				}

				if (callbackUrl != null && isCallbackHostAllowed(callbackUrl)) {
					byte[] deviceToken = RPCClient.getInstance().getDeviceTokenBytes(activity);
					postUrl(callbackUrl, deviceToken);
				}
			}

			// 从临时缓存取回底图，根据promotionid重新下载活动图片
			if (resultCode == 546) {
				// Takes the application's temp-cache bitmap and clears the slot. Resetting
				// imageSaved makes the next prepareShareImage rewrite the temp file from this new
				// image. downloadPicture reuses the promotionId left by the last scheme, and does
				// nothing if the cache held null.
				cachedBitmap = ((MyApplication) activity.getApplication())
						.getTempCache();
				((MyApplication) activity.getApplication()).setTempCache(null);
				fromTempCache = true;
				imageSaved = false;
				downloadPicture(promotionId);
			}

			// 相机校正页面返回后打开相机
			if (requestCode == 263
					&& resultCode != 3) {
				Config.getInstance().setFirstCamera(false);
				Intent intent = new Intent(activity, ArcCamera.class);
				intent.putExtra("extra_is_from_promotion_try", true);
				intent.putExtra("need_auto_save", Config.getInstance()
						.isAutoSave());
				activity.startActivityForResult(intent, 261);
			}
		}
	}

	/**
	 * Called after a platform login succeeds. It opens ShareTo with request 274. A missing
	 * "get_nickname" entry counts as true.
	 */
	@Override
	public void onComplete(String platform, Bundle data) {
		if (activity != null) {
			if (data.getBoolean("get_nickname", true)) {
				String coverpath = null;
				// Picture mode reuses the file that prepareShareImage wrote. Otherwise the cover
				// path is the default image, or SERVER_DIR_PATH plus "/" plus the MD5 string of
				// the picUrl bytes in the platform charset.
				if (pictureMode) {
					coverpath = imagePath;
				} else {
					if (picUrl == null || picUrl.length() == 0) {
						coverpath = Common.DEFAULT_SHARE_IMAGE_PATH;
					} else {
						String md5 = MD5Utils.md5OfBytes(picUrl.getBytes());
						coverpath = Common.SERVER_DIR_PATH + "/" + md5;
					}
				}

				// No cover means no share screen, and the login result is otherwise dropped.
				if (coverpath == null || coverpath.length() == 0) {
					return;
				}

				// 获取信息成功，启动分享界面
				Intent intent = new Intent(activity, ShareTo.class);
				intent.putExtra("tag", platform);
				intent.putExtra("coverpath", coverpath);
				// The title is not passed on. Only a non-empty description and link become extras.
				if (shareDescription != null && shareDescription.length() > 0) {
					intent.putExtra("share_description",
							shareDescription);
				}
				if (shareUrl != null && shareUrl.length() > 0) {
					intent.putExtra("share_url", shareUrl);
				}
				activity.startActivityForResult(intent,
						274);
			}
		}
	}

	/**
	 * Does nothing. User details are not used by this view.
	 */
	@Override
	public void onUserInfo(String platform, Bundle user) {

	}

	/**
	 * The platform name and message are ignored. Any login error starts SpreadWebTimeoutRunnable
	 * on the UI thread.
	 */
	@Override
	public void onError(String platform, String message) {
		if (activity != null) {
			activity.runOnUiThread(new SpreadWebTimeoutRunnable(this));
		}
	}

	/**
	 * RPC请求结果回调，切换到UI线程处理
	 */
	@Override
	public void onResult(int rpcId, int errorCode, int resultCode, Object result) {
		// Passes the error code, RPC id and result to SpreadWebUploadResultRunnable on the UI
		// thread. resultCode is not forwarded.
		if (activity != null) {
			activity.runOnUiThread(new SpreadWebUploadResultRunnable(this,
					errorCode, rpcId, result));
		}
	}

	/**
	 * 显示提示信息
	 */
	private void showProgress() {
		// Any dialog still showing is dismissed first, so only one is tracked. The two true flags
		// make the dialog indeterminate and cancelable.
		if (activity != null) {
			dismissProgress();
			progressDialog = ProgressDialog.show(activity, null,
					getResources().getString(R.string.loading), true, true);
		}
	}

	/**
	 * 取消显示提示信息
	 */
	final void dismissProgress() {
		// Setting the field to null makes repeated calls harmless when nothing is showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 初始化WebView的时候需要添加额外的WebChromeClient和WebViewClient
	 */
	private void initWebView(Context context) {
		// Runs inside the constructors, before attach, so it may use only the given context. The
		// view client is bound to this instance, and the chrome client adds nothing beyond its
		// default progress handling.
		SpreadWebViewClient spreadClient = new SpreadWebViewClient(this);
		this.setWebViewClient(spreadClient);
		WebChromeClient mChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		this.setWebChromeClient(mChromeClient);

		share = Share.getInstance(context);

		// The WeChat API object is created and registered once per view and is used by every
		// WeChat share method.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 解析Scheme命令，scheme + action + ?title=&url=&description=&pic=&callback=
	 * 
	 * 注意：Action是触发的入口，内部的参数是针对不同的Action定义的
	 */
	final boolean handleScheme(String url) {

		boolean flag = false;

		if (activity != null && url != null && url.length() != 0) {

			String[] urlarray = url.split("\\?");

			// split never returns null. A URL without "?" gives one element and is left unhandled.
			if (urlarray == null || urlarray.length < 2) {
				return false;
			}

			String action = urlarray[0];
			String paramarray = urlarray[1];
			if (action == null || action.length() == 0 || paramarray == null
					|| paramarray.length() == 0) {
				return false;
			}

			/**
			 * 底图模式，根据参数，下载图片，然后触发分享
			 */
			if (action.equals("appscheme://promo-host.example/picture/")) {
				// onComplete reads pictureMode to choose the cover path. customized is set to true
				// only for the customized/ and makeup/ actions.
				pictureMode = true;
				customized = false;
				flag = handlePictureScheme(paramarray);
			} else if (action.equals("appscheme://promo-host.example/web/")) {
				/**
				 * 网页模式，根据参数，下载图片，然后触发分享
				 */
				pictureMode = false;
				customized = false;
				flag = handleWebScheme(paramarray);
			} else if (action.equals("appscheme://promo-host.example/link/")) {
				/**
				 * 链接模式，不需要下载图片，直接触发网络分享
				 */
				pictureMode = false;
				customized = false;
				flag = handleLinkScheme(paramarray);
			} else if (action.equals("appscheme://promo-host.example/customized/")) {
				/**
				 * 定制活动
				 */
				pictureMode = false;
				customized = true;
				flag = handleCustomizedScheme(paramarray);
			} else if (action.equals("appscheme://promo-host.example/go/")) {
				/**
				 * 直接触发内部活动
				 */
				pictureMode = false;
				customized = false;
				// SchemeUtils handles the query directly, and the listener is told only when it
				// reports success.
				flag = SchemeUtils.handleAction(activity, paramarray);

				if (flag && listener != null) {
					listener.onSchemeHandled();
				}
			} else if (action.equals("appscheme://promo-host.example/makeup/")) {
				/**
				 * 处理活动页面要求拍摄或打开相册选择图片做妆容的操作
				 */
				pictureMode = false;
				customized = true;
				flag = handleMakeupScheme(paramarray);
			} else {
				flag = false;
			}

			// 未识别的自定义scheme提示不支持
			if (!flag && action.startsWith("appscheme://")) {
				Toast.makeText(activity, R.string.not_supported,
						Toast.LENGTH_SHORT).show();
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 底图模式scheme映射
	 */
	private boolean handlePictureScheme(String paramarray) {

		// Splits the query on "&" and tests each piece with contains and replace rather than by
		// key prefix. A value that holds another key, such as "description=see title=x", therefore
		// also sets title. Later pieces with the same key win. Only title, description and
		// callback are URL-decoded; action and promotionid are kept raw.
		boolean flag = false;
		if (activity == null || paramarray == null || paramarray.length() == 0) {
			return false;
		}

		String[] params = paramarray.split("&");
		if (params == null || params.length == 0) {
			return false;
		}

		String title = null;
		String description = null;
		String promotionIdGot = null;
		String action = null;
		String callback = null;
		for (int index = 0; index < params.length; index++) {
			String param = params[index];
			if (param != null && param.length() != 0) {
				if (param.contains("action=")) {
					action = param.replace("action=", "");
				}
				if (param.contains("promotionid=")) {
					promotionIdGot = param.replace("promotionid=", "");
				}
				if (param.contains("title=")) {
					String titleGot = param.replace("title=", "");
					title = RPCClient.urlDecode(titleGot);
				}
				if (param.contains("description=")) {
					String descriptionGot = param.replace("description=", "");
					description = RPCClient.urlDecode(descriptionGot);
				}
				if (param.contains("callback=")) {
					String callbackGot = param.replace("callback=", "");
					callback = RPCClient.urlDecode(callbackGot);
				}
			}
		}

		// Only action is required, and a missing promotion id just logs the join event without it.
		// description is passed to shareByTag as its token, which reaches only the Weibo branch.
		if (action != null && action.length() > 0) {
			activityAction = action;
			promotionId = promotionIdGot;
			shareTitle = title;
			shareDescription = description;
			shareUrl = null;
			picUrl = null;
			callbackUrl = callback;

			if (promotionId != null && promotionId.length() != 0) {
				MobclickAgent.onEvent(activity, "activity_join", promotionId);
			} else {
				MobclickAgent.onEvent(activity, "activity_join");
			}

			shareByTag(action, description);
			flag = true;
		}

		return flag;
	}

	/**
	 * 网页模式scheme映射
	 */
	private boolean handleWebScheme(String paramarray) {

		// The parsing matches handlePictureScheme, but both action and promotion id are required
		// because the picture is fetched by id. Nothing is shared here: the stored activityAction
		// and texts are what dispatchShare reads later.
		boolean flag = false;

		if (activity == null || paramarray == null || paramarray.length() == 0) {
			return false;
		}

		String[] params = paramarray.split("&");
		if (params == null || params.length == 0) {
			return false;
		}

		String title = null;
		String description = null;
		String promotionIdGot = null;
		String action = null;
		String callback = null;
		for (int index = 0; index < params.length; index++) {
			String param = params[index];
			if (param != null && param.length() != 0) {
				if (param.contains("action=")) {
					action = param.replace("action=", "");
				}
				if (param.contains("promotionid=")) {
					promotionIdGot = param.replace("promotionid=", "");
				}
				if (param.contains("title=")) {
					String titleGot = param.replace("title=", "");
					title = RPCClient.urlDecode(titleGot);
				}
				if (param.contains("description=")) {
					String descriptionGot = param.replace("description=", "");
					description = RPCClient.urlDecode(descriptionGot);
				}
				if (param.contains("callback=")) {
					String callbackGot = param.replace("callback=", "");
					callback = RPCClient.urlDecode(callbackGot);
				}
			}
		}

		if (action != null && action.length() > 0 && promotionIdGot != null
				&& promotionIdGot.length() > 0) {
			activityAction = action;
			promotionId = promotionIdGot;
			shareTitle = title;
			shareDescription = description;
			shareUrl = null;
			picUrl = null;
			callbackUrl = callback;

			MobclickAgent.onEvent(activity, "activity_join", promotionIdGot);
			// downloadPicture does nothing without a live cachedBitmap, yet the method still
			// reports the URL as handled.
			downloadPicture(promotionIdGot);
			flag = true;
		}

		return flag;
	}

	/**
	 * 链接模式scheme映射
	 */
	private boolean handleLinkScheme(String paramarray) {

		// Also reads url and pic and decodes them, then shares at once without any download by id.
		// The decoded callback is passed to shareLinkByTag, but the field callbackUrl is what
		// success reporting reads.
		boolean flag = false;

		if (activity == null || paramarray == null || paramarray.length() == 0) {
			return false;
		}

		String[] params = paramarray.split("&");
		if (params == null || params.length == 0) {
			return false;
		}

		String title = null;
		String description = null;
		String url = null;
		String pic = null;
		String promotionIdGot = null;
		String action = null;
		String callback = null;
		for (int index = 0; index < params.length; index++) {
			String param = params[index];
			if (param != null && param.length() != 0) {
				if (param.contains("action=")) {
					action = param.replace("action=", "");
				}
				if (param.contains("promotionid=")) {
					promotionIdGot = param.replace("promotionid=", "");
				}
				if (param.contains("title=")) {
					String titleGot = param.replace("title=", "");
					title = RPCClient.urlDecode(titleGot);
				}
				if (param.contains("description=")) {
					String descriptionGot = param.replace("description=", "");
					description = RPCClient.urlDecode(descriptionGot);
				}
				if (param.contains("url=")) {
					String urlGot = param.replace("url=", "");
					url = RPCClient.urlDecode(urlGot);
				}
				if (param.contains("pic=")) {
					String picGot = param.replace("pic=", "");
					pic = RPCClient.urlDecode(picGot);
				}
				if (param.contains("callback=")) {
					String callbackGot = param.replace("callback=", "");
					callback = RPCClient.urlDecode(callbackGot);
				}
			}
		}

		if (action != null && action.length() > 0) {
			activityAction = action;
			promotionId = promotionIdGot;
			shareTitle = title;
			shareDescription = description;
			shareUrl = url;
			picUrl = pic;
			callbackUrl = callback;

			if (promotionId != null && promotionId.length() != 0) {
				MobclickAgent.onEvent(activity, "activity_join", promotionId);
			} else {
				MobclickAgent.onEvent(activity, "activity_join");
			}

			shareLinkByTag(action, title, description, url, pic, callback);
			flag = true;
		}

		return flag;
	}

	/**
	 * 处理定制Scheme
	 */
	private boolean handleCustomizedScheme(String paramarray) {

		// Reads only promotionid and passes it to downloadPicture. It does not store the id in
		// promotionId and leaves every other share field from earlier schemes unchanged.
		boolean flag = false;

		if (activity == null || paramarray == null || paramarray.length() == 0) {
			return false;
		}

		String[] params = paramarray.split("&");
		if (params == null || params.length == 0) {
			return false;
		}

		String promotionIdGot = null;
		for (int index = 0; index < params.length; index++) {
			String param = params[index];
			if (param != null && param.length() != 0) {
				if (param.contains("promotionid=")) {
					promotionIdGot = param.replace("promotionid=", "");
				}
			}
		}

		if (promotionIdGot != null && promotionIdGot.length() > 0) {
			downloadPicture(promotionIdGot);
			flag = true;
		}

		return flag;
	}

	/**
	 * 处理活动页面要求拍摄或打开相册选择图片做妆容的操作
	 * 
	 * @param url
	 *            Scheme参数，Base64编码的JSON
	 */
	private boolean handleMakeupScheme(String url) {

		// Every "p=" in the query is removed, not just a leading one, and the rest is
		// Base64-decoded into JSON. A URL is rejected only for invalid Base64 or an empty list.
		// Parse failures and a top-level value that is not an object are swallowed, which leaves
		// info null and the result true.
		boolean flag = true;
		String newurl;
		if (!url.contains("p=")) {
			newurl = url;
		} else {
			newurl = url.replace("p=", "");
		}
		String json;
		try {
			json = new String(Base64.decode(newurl, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			return false;
		}

		PromotionMakeupInfo info = null;
		try {
			JSONObject jsonobject = (JSONObject) new JSONTokener(json)
					.nextValue();
			if (jsonobject != null) {
				info = new PromotionMakeupInfo();
				// Each key is read in its own try, so a missing or mistyped key leaves that setter
				// uncalled and parsing continues.
				try {
					String promotionid = jsonobject.getString("promotionid");
					info.setPromorionId(promotionid);
					promotionId = info.getPromotionId();
				} catch (JSONException e) {

				}
				try {
					int source = jsonobject.getInt("source");
					info.setSource(source);
				} catch (JSONException e) {

				}

				try {
					JSONArray jsonArray = jsonobject.getJSONArray("list");
					if (jsonArray != null && jsonArray.length() != 0) {
						List<PromotionMakeupTemplateInfo> list = new ArrayList<PromotionMakeupTemplateInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = (JSONObject) jsonArray.opt(i);
							if (item != null) {

								PromotionMakeupTemplateInfo templateInfo = new PromotionMakeupTemplateInfo();

								try {
									String makeupurl = item.getString("makeupurl");
									templateInfo.setMakeupurl(makeupurl);
								} catch (JSONException e) {

								}
								try {
									String mid = item.getString("mid");
									templateInfo.setMid(mid);
								} catch (JSONException e) {

								}
								try {
									int type = item.getInt("type");
									templateInfo.setType(type);
								} catch (JSONException e) {

								}
								// Items whose type reads back as 0 are kept as they are. Others
								// must have a "hair" object: when it is missing, get throws and
								// the item is skipped. Example:
								// {"promotionid":"p1","source":1,"list":[{"mid":"m","type":0,"makeupurl":"u"}]}
								// keeps one template and opens the camera.
								if (templateInfo.getType() == 0) {
									list.add(templateInfo);
								} else {
									JSONObject hair = null;
									try {
										hair = (JSONObject) item.get("hair");
										if (hair != null) {

											// 发型模板
											HairTemplateItemInfo hairInfo = new HairTemplateItemInfo();
											try {
												int id = hair.getInt("id");
												hairInfo.setId(id);
											} catch (JSONException e) {

											}
											try {
												String name = hair
														.getString("name");
												hairInfo.setName(name);
											} catch (JSONException e) {

											}
											try {
												String thumburl = hair
														.getString("thumburl");
												hairInfo.setThumburl(thumburl);
											} catch (JSONException e) {

											}
											try {
												String bigthumburl = hair
														.getString("bigthumburl");
												hairInfo.setBigthumburl(bigthumburl);
											} catch (JSONException e) {

											}
											try {
												String packagename = hair
														.getString("packagename");
												hairInfo.setPackagename(packagename);
											} catch (JSONException e) {

											}
											try {
												String packagemd5 = hair
														.getString("packagemd5");
												hairInfo.setPackageMD5(packagemd5);
											} catch (JSONException e) {

											}
											try {
												int ispromotion = hair
														.getInt("ispromotion");
												hairInfo.setIsPromotion(ispromotion);
											} catch (JSONException e) {

											}

											templateInfo.setHair(hairInfo);

											list.add(templateInfo);
										}
									} catch (JSONException e) {
										continue;
									}

								}
							}
						}
						info.setList(list);
					} else {
						return false;
					}
				} catch (JSONException e) {

				}
			} else {
				flag = false;
			}
		} catch (JSONException e) {

		} catch (ClassCastException e) {

		}

		// The parsed info goes on the application object before launching. source 1 opens the
		// camera, 0 opens the album, and any other value launches nothing.
		if (info != null) {
			((MyApplication) activity.getApplication())
					.setPromotionMakeupInfo(info);
			if (info.getSource() == 1) {
				// 从相机获取
				openCamera();
			} else if (info.getSource() == 0) {
				// 从相册获取
				openAlbum();
			}
		}

		return flag;
	}

	/**
	 * 打开相册，为活动页面选择图片
	 */
	private void openAlbum() {
		// Missing storage only shows a toast: action type 10 is still recorded and the album still
		// opens, with request 294.
		boolean flag = CommonUtils.isExternalStorageMounted();
		if (!flag) {
			// SDCard Exception
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.err_no_sdcard));
		}
		((MyApplication) activity.getApplication())
				.setActionType(10);
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent,
				294);
	}

	/**
	 * 打开相机，为活动拍摄图片
	 */
	private void openCamera() {
		// 检查一下，是否有SDCard
		boolean flag = CommonUtils.isExternalStorageMounted();
		// As in openAlbum, missing storage only warns and the camera flow continues.
		if (!flag) {
			// SDCard Exception
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.err_no_sdcard));
		}

		((MyApplication) activity.getApplication())
				.setActionType(10);

		// 第一次使用相机需要用户调节相机
		if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixSupported()) {

			// On first use with camera-fix support, the fix screen runs with request 263.
			// onActivityResult then starts the camera itself.
			Intent intent = new Intent(activity, CameraFixActivity.class);
			activity.startActivityForResult(intent,
					263);
		} else {

			Intent intent = new Intent(activity, ArcCamera.class);
			intent.putExtra("extra_is_from_promotion_try", true);
			intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
			activity.startActivityForResult(intent, 261);
		}
	}

	/**
	 * 底图模式的图片分享触发
	 */
	private void shareByTag(String tag, String token) {
		// Picture-mode sharing uses cachedBitmap. token reaches only Weibo, as the description.
		// qzone always shows "not supported", and unknown tags do nothing.
		if (activity != null && tag != null && tag.length() != 0) {

			if (tag.equals("weixin")) {
				shareToWeixinTimeline();
			} else if (tag.equals("weibo")) {
				shareToSina(token);
			} else if (tag.equals("qzone")) {
				Toast.makeText(activity, R.string.not_supported,
						Toast.LENGTH_SHORT).show();
			} else if (tag.equals("weixinfriend")) {
				shareToWeixinFriend();
			} else if (tag.equals("qqfriend")) {
				shareToQQ2();
			}
		}
	}

	/**
	 * 从服务器上下载的图片分享
	 */
	final void dispatchShare(String token) {
		// token becomes the url argument of each shareImageTo method, which is the link attached
		// to the shared image or webpage. The title and description come from the stored scheme
		// fields.
		if (activityAction != null && activityAction.length() != 0) {

			if (activityAction.equals("weixin")) {
				shareImageToWeixinTimeline(token, shareTitle, shareDescription);
			} else if (activityAction.equals("weibo")) {
				shareImageToSina(token, shareTitle, shareDescription);
			} else if (activityAction.equals("qzone")) {
				shareImageToQzone(token, shareTitle, shareDescription);
			} else if (activityAction.equals("weixinfriend")) {
				shareImageToWeixinFriend(token, shareTitle, shareDescription);
			} else if (activityAction.equals("qqfriend")) {
				shareImageToQQ(token, shareTitle, shareDescription);
			}
		}
	}

	/**
	 * 链接模式下，不需要预先下载图片
	 */
	private void shareLinkByTag(String tag, String title, String description,
			String url, String pic, String callback) {
		// Each platform has its own download thread when pic is given, and the progress dialog is
		// shown before the thread starts. Without pic, the bundled recommend_display drawable is
		// used instead.
		if (tag != null && tag.length() != 0) {

			if (tag.equals("weixin")) {
				shareLinkToWeixinTimeline(title, description, url, pic);
			} else if (tag.equals("weibo")) {
				shareLinkToSina(title, description, url, pic);
			} else if (tag.equals("qzone")) {
				shareLinkToQzone(title, description, url, pic);
			} else if (tag.equals("weixinfriend")) {
				shareLinkToWeixinFriend(title, description, url, pic);
			} else if (tag.equals("qqfriend")) {
				shareLinkToQQ(title, description, url, pic);
			}
		}
	}

	/**
	 * 链接分享到朋友圈
	 */
	private void shareLinkToWeixinTimeline(String title, String description,
			String url, String pic) {
		if (pic != null && pic.length() != 0) {
			showProgress();
			new BitmapDownloadThread(this, pic, url, title, description).start();
		} else {

			Resources res = getResources();
			Bitmap bmp = BitmapFactory
					.decodeResource(res, R.drawable.recommend_display);
			if (bmp != null) {
				shareBitmapToWeixinTimeline(bmp, url, title, description);
			}
		}
	}

	/**
	 * 链接分享到新浪微博
	 */
	private void shareLinkToSina(String title, String description, String url,
			String pic) {
		if (activity != null) {
			if (pic != null && pic.length() != 0) {
				showProgress();
				new PathDownloadThread(this, pic, url, title, description)
						.start();
			} else {
				// Weibo, Qzone and QQ need a file path, so the drawable is first saved over
				// DEFAULT_SHARE_IMAGE_PATH. The WeChat paths pass the Bitmap directly.
				Resources res = getResources();
				Bitmap b = BitmapFactory
						.decodeResource(res, R.drawable.recommend_display);
				if (b != null) {
					FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, b);
					shareFileToSina(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
				}
			}
		}
	}

	/**
	 * 链接模式下分享到QQ空间
	 */
	private void shareLinkToQzone(String title, String description,
			String url, String pic) {
		if (activity != null) {
			if (pic != null && pic.length() != 0) {
				showProgress();
				new StreamDownloadThread(this, pic, url, title, description)
						.start();
			} else {
				Resources res = getResources();
				Bitmap b = BitmapFactory
						.decodeResource(res, R.drawable.recommend_display);
				if (b != null) {
					FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, b);
					shareFileToQzone(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
				}
			}
		}
	}

	/**
	 * 链接模式微信分享给好友
	 */
	private void shareLinkToWeixinFriend(String title, String description,
			String url, String pic) {
		if (activity != null) {
			if (pic != null && pic.length() != 0) {
				showProgress();
				new SpreadWebImageDownloadThread(this, pic, url, title,
						description).start();
			} else {
				Resources res = getResources();
				Bitmap bmp = BitmapFactory
						.decodeResource(res, R.drawable.recommend_display);
				if (bmp != null) {
					shareBitmapToWeixinFriend(bmp, url, title, description);
				}
			}
		}
	}

	/**
	 * 链接模式下分享给QQ好友
	 */
	private void shareLinkToQQ(String title, String description, String url,
			String pic) {
		if (activity != null) {
			if (pic != null && pic.length() != 0) {
				showProgress();
				new SpreadWebFileDownloadThread(this, pic, url, title,
						description).start();
			} else {
				Resources res = getResources();
				Bitmap b = BitmapFactory
						.decodeResource(res, R.drawable.recommend_display);
				if (b != null) {
					FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, b);
					shareFileToQQ(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
				}
			}
		}
	}

	/**
	 * 底图模式图片分享到朋友圈
	 */
	private void shareImageToWeixinTimeline(String url, String title,
			String description) {
		// prepareShareImage writes cachedBitmap to SHARE_TEMP_PATH, and the file is decoded back.
		// The WeChat thumbnail therefore comes from that JPEG copy.
		if (prepareShareImage()) {

			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				shareBitmapToWeixinTimeline(bitmap, url, title, description);
			}
		}
	}

	/**
	 * 底图模式图片分享到新浪微博
	 */
	private void shareImageToSina(String url, String title, String description) {
		if (prepareShareImage()) {
			shareFileToSina(imagePath, url, title, description);
		}
	}

	/**
	 * 底图模式图片分享到QQ空间
	 */
	private void shareImageToQzone(String url, String title, String description) {
		if (prepareShareImage()) {
			shareFileToQzone(imagePath, url, title, description);
		}
	}

	/**
	 * 底图模式图片分享到微信好友
	 */
	private void shareImageToWeixinFriend(String url, String title,
			String description) {
		if (prepareShareImage()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				shareBitmapToWeixinFriend(bitmap, url, title, description);
			}
		}
	}

	/**
	 * 底图模式图片分享给QQ好友
	 */
	private void shareImageToQQ(String url, String title, String description) {
		if (prepareShareImage()) {
			shareFileToQQ(imagePath, url, title, description);
		}
	}

	/**
	 * 微信接口对象
	 */
	private IWXAPI wxApi;

	/**
	 * 微信朋友圈分享处理
	 */
	private void shareToWeixinTimeline() {

		// Sends cachedBitmap as an image message, not a webpage. The timeline also needs the
		// installed WeChat API level to reach timelineApiLevel. The else-if chain gives one toast:
		// not installed, then unsupported.
		if (activity != null && cachedBitmap != null
				&& !cachedBitmap.isRecycled()) {

			// 检查微信是否安装，以及版本是否支持朋友圈
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				if (wxApi.getWXAppSupportAPI() >= timelineApiLevel) {
					// 显示切换到微信页面
					MobclickAgent.onEvent(activity,
							"selfcapture_sharetofriends");
					sendImageToWeixin(SendMessageToWX.Req.WXSceneTimeline,
							cachedBitmap);
				} else {
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_timeline_not_support));
				}
			} else if (!wxApi.isWXAppInstalled()) {
				// 提示微信还未安装
				CommonUtils.showToast(activity,
						activity.getString(R.string.save_share_weixin_install));
			} else if (!wxApi.isWXAppSupportAPI()) {
				// 当前微信版本不支持
				CommonUtils.showToast(activity,
						activity.getString(R.string.save_share_weixin_version));
			}
		}
	}

	/**
	 * 新浪微博分享处理
	 */
	private void shareToSina(String description) {
		// prepareShareImage runs before login, so imagePath is already set when onComplete builds
		// the cover path after a Weibo login. When already logged in, ShareTo opens directly with
		// request 274.
		if (activity != null && prepareShareImage()) {

			if (!NetworkUtils.isNetworkConnected(activity)) {
				// 提示网络断开，无法分享
				CommonUtils.showNetworkErrorDialog(activity, 12);
			} else {
				if (!share.isLoggedIn("sina")) {
					share.login(activity, "sina", this);
				} else {
					// 启动分享界面
					MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
					Intent intent = new Intent(activity, ShareTo.class);
					intent.putExtra("tag", "sina");
					intent.putExtra("coverpath", imagePath);
					if (description != null && description.length() > 0) {
						intent.putExtra("share_description",
								description);
					}
					activity.startActivityForResult(intent,
							274);
				}
			}
		}
	}

	/**
	 * 腾迅QQ空间处理函数
	 */
	@Deprecated
	@SuppressWarnings("unused")
	private void shareToQzone(String description) {
		// Requires either the Qzone or the QQ package. The title, summary and target URL come from
		// string resources, not from the scheme, and the local file is sent as the only image URL.
		if (activity != null) {

			// 如果QQ空间和QQ都没有安装，应当提示不能分享
			if (!ApkUtil.isAppInstalled(activity, "com.qzone")
					&& !ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
				Toast.makeText(activity, R.string.save_share_qq_qzone_install,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (prepareShareImage()) {

				if (!NetworkUtils.isNetworkConnected(activity)) {
					CommonUtils.showNetworkErrorDialog(activity, 12);
				} else {
					MobclickAgent.onEvent(activity, "selfcapture_sharetoqzone");
					// 检查腾迅数据是否完备
					if (tencent == null) {
						getQQAuth();
					}

					Bundle param = new Bundle();
					param.putInt("req_type", 1);
					param.putString("title",
							activity.getString(R.string.app_name));
					param.putString("summary",
							activity.getString(R.string.share_to_qzone_summary));
					param.putString("targetUrl",
							activity.getString(R.string.share_to_qzone_url));
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(imagePath);
					param.putStringArrayList(
							"imageUrl", imageUrls);
					tencent.shareToQzone(activity, param,
							new SpreadWebSilentUiListener(this));
				}
			}
		}
	}

	/**
	 * 腾迅微信分享给微信好友
	 */
	private void shareToWeixinFriend() {
		// Unlike the timeline, a friend share has no minimum API level beyond isWXAppSupportAPI.
		if (activity != null && cachedBitmap != null
				&& !cachedBitmap.isRecycled()) {

			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				// 显示切换到微信页面
				MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
				sendImageToWeixin(SendMessageToWX.Req.WXSceneSession,
						cachedBitmap);
			} else {
				if (!wxApi.isWXAppInstalled()) {
					// 提示微信还未安装
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_install));
				} else if (!wxApi.isWXAppSupportAPI()) {
					// 当前微信版本不支持
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_version));
				}
			}
		}
	}

	/**
	 * 腾迅QQ分享给QQ好友
	 */
	private void shareToQQ2() {
		// Needs the QQ package and a saved image. The local path goes under "imageLocalUrl", with
		// the req_type and cflag values set here.
		if (activity != null) {

			if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
				Toast.makeText(activity, R.string.save_share_qq_install,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (prepareShareImage()) {
				if (!NetworkUtils.isNetworkConnected(activity)) {
					CommonUtils.showNetworkErrorDialog(activity, 12);
				} else {
					MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
					if (tencent == null) {
						getQQAuth();
					}

					Bundle params = new Bundle();
					params.putString("imageLocalUrl",
							imagePath);
					params.putString("appName",
							activity.getString(R.string.app_name));
					params.putInt("req_type",
							5);
					params.putInt("cflag",
							2);

					new QQShare(activity, tencent.getQQToken()).shareToQQ(
							activity, params, new SpreadWebCopyListener(this));
				}
			}
		}
	}

	/**
	 * 准备腾迅授权信息
	 */
	private void getQQAuth() {
		// Builds the shared Tencent instance from the stored "qzone" login. expire is stored in
		// milliseconds and passed as seconds: 7200000 becomes "7200". Later shares reuse the
		// instance while it is non-null.
		if (activity != null) {
			ShareDataManager manager = new ShareDataManager(activity);
			Bundle tags = manager.loadData("qzone");
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
			tencent.setOpenId(tags.getString("openid"));
			tencent.setAccessToken(tags.getString("token"),
					String.valueOf(tags.getLong("expire") / 1000L));
		}
	}

	/**
	 * 分享图片到新浪微博
	 */
	final void shareFileToSina(String path, String url, String title,
			String description) {

		// Like shareToSina but for any path and an optional link, and without a network check. A
		// missing Weibo login starts share.login, and onComplete opens ShareTo afterwards.
		if (activity != null && path != null && path.length() != 0) {

			if (!share.isLoggedIn("sina")) {
				share.login(activity, "sina", this);
			} else {
				// 启动分享界面
				MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
				Intent intent = new Intent(activity, ShareTo.class);
				intent.putExtra("tag", "sina");
				intent.putExtra("coverpath", path);
				if (description != null && description.length() > 0) {
					intent.putExtra("share_description", description);
				}
				if (url != null && url.length() > 0) {
					intent.putExtra("share_url", url);
				}
				activity.startActivityForResult(intent,
						274);
			}
		}
	}

	/**
	 * 分享图片到QQ空间
	 */
	final void shareFileToQzone(String path, String url, String title,
			String description) {

		// Returns without any message when url or title is empty, so a Qzone link share needs
		// both.
		if (activity != null && path != null && path.length() != 0) {
			if (url == null || url.length() == 0) {
				return;
			}
			if (title == null || title.length() == 0) {
				return;
			}

			MobclickAgent.onEvent(activity, "selfcapture_sharetoqzone");

			// 检查腾迅数据是否完备
			if (tencent == null) {
				getQQAuth();
			}

			Bundle param = new Bundle();
			param.putInt("req_type", 1);
			param.putString("title", title);
			param.putString("summary", description);
			param.putString("targetUrl", url);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(path);
			param.putStringArrayList("imageUrl",
					imageUrls);
			tencent.shareToQzone(activity, param, new SpreadWebEmptyUiListener(
					this));
		}
	}

	/**
	 * 分享Bitmap到朋友圈
	 */
	void shareBitmapToWeixinTimeline(Bitmap bitmap, String url,
			String title, String description) {
		// Same checks as shareToWeixinTimeline, but it sends a webpage message with the bitmap as
		// thumbnail.
		if (activity != null) {
			// 检查微信是否安装，以及版本是否支持朋友圈
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				if (wxApi.getWXAppSupportAPI() >= timelineApiLevel) {
					// 显示切换到微信页面
					MobclickAgent.onEvent(activity,
							"selfcapture_sharetofriends");
					sendWebpageToWeixin(SendMessageToWX.Req.WXSceneTimeline,
							bitmap, url, title, description);
				} else {
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_timeline_not_support));
				}
			} else if (!wxApi.isWXAppInstalled()) {
				// 提示微信还未安装
				CommonUtils.showToast(activity,
						activity.getString(R.string.save_share_weixin_install));
			} else if (!wxApi.isWXAppSupportAPI()) {
				// 当前微信版本不支持
				CommonUtils.showToast(activity,
						activity.getString(R.string.save_share_weixin_version));
			}
		}
	}

	/**
	 * 分享文件给QQ好友
	 */
	final void shareFileToQQ(String path, String url, String title,
			String description) {
		// Unlike shareToQQ2, it sends title, link and summary, and puts the file path under
		// "imageUrl" with req_type 1.
		if (activity != null && path != null && path.length() != 0) {

			if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
				Toast.makeText(activity, R.string.save_share_qq_install,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!NetworkUtils.isNetworkConnected(activity)) {
				CommonUtils.showNetworkErrorDialog(activity, 12);
			} else {
				MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
				if (tencent == null) {
					getQQAuth();
				}

				Bundle params = new Bundle();
				params.putString("title", title);
				params.putString("targetUrl", url);
				params.putString("summary", description);
				params.putString("imageUrl", path);
				params.putString("appName",
						activity.getString(R.string.app_name));
				params.putInt("req_type",
						1);
				params.putInt("cflag",
						2);

				new QQShare(activity, tencent.getQQToken()).shareToQQ(activity,
						params, new SpreadWebShareListener(this));
			}
		}
	}

	/**
	 * 开始下载活动提供的底图
	 * 
	 * @param promotionId
	 *            活动ID
	 */
	private void downloadPicture(String promotionId) {
		// Without a live base image, no dialog is shown and no thread starts. Otherwise
		// SpreadWebUploadThread receives this view and the id.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			showProgress();
			new SpreadWebUploadThread(this, promotionId).start();
		}
	}

	/**
	 * 微信图片分享函数
	 */
	private void sendImageToWeixin(int scene, Bitmap bmp) {

		// req.scene is set only for the timeline. For any other scene the Req keeps whatever
		// default the SDK gives it.
		if (bmp != null) {
			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			msg.thumbData = SnsUtils.thumbnailBytes(bmp);
			msg.title = activity.getString(R.string.app_name);

			// 构造Req结构体
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = SnsUtils.appendTimestamp("img");
			req.message = msg;
			if (scene == SendMessageToWX.Req.WXSceneTimeline) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			wxApi.sendReq(req);
		}
	}

	/**
	 * 微信Webpage分享函数
	 */
	private void sendWebpageToWeixin(int scene, Bitmap bmp, String url,
			String title, String description) {

		// Unlike sendImageToWeixin, the requested scene is always copied into the request.
		if (bmp != null) {
			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = url;

			WXMediaMessage msg = new WXMediaMessage(webObj);
			msg.title = title;
			msg.description = description;
			msg.thumbData = SnsUtils.thumbnailBytes(bmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = SnsUtils.appendTimestamp("webpage");
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		}
	}

	/**
	 * 分享Bitmap给微信好友
	 */
	void shareBitmapToWeixinFriend(Bitmap bitmap, String url,
			String title, String description) {
		// Same check order as shareToWeixinFriend, but it sends a webpage message built from url,
		// title and description.
		if (activity != null) {
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				// 显示切换到微信页面
				MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
				sendWebpageToWeixin(SendMessageToWX.Req.WXSceneSession, bitmap,
						url, title, description);
			} else {
				if (!wxApi.isWXAppInstalled()) {
					// 提示微信还未安装
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_install));
				} else if (!wxApi.isWXAppSupportAPI()) {
					// 当前微信版本不支持
					CommonUtils
							.showToast(activity,
									activity.getString(R.string.save_share_weixin_version));
				}
			}
		}
	}

	/**
	 * imagePath is set to SHARE_TEMP_PATH before the save is tried, so it may point to a missing
	 * file when false is returned. True means the file was written now or earlier.
	 */
	private boolean prepareShareImage() {

		boolean flag = false;
		if (activity != null) {
			if (!CommonUtils.isExternalStorageMounted()) {
				CommonUtils.showToast(activity,
						activity.getString(R.string.save_share_no_sdcard));
			} else {
				imagePath = Common.SHARE_TEMP_PATH;
				if (!saveBitmapToFile()) {
					CommonUtils.showToast(activity,
							activity.getString(R.string.face_detect_open_failed));
				} else {
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * 保存底图到本地，用于分享
	 */
	private boolean saveBitmapToFile() {
		// Returns false when there is no live base image. Once imageSaved is true, it returns at
		// once, so the file is written once per base image until onActivityResult 546 resets the
		// flag.
		boolean bret = false;

		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			return bret;
		}

		try {
			if (imageSaved) {
				return true;
			}

			File dirfile = new File(Common.APP_DIR_PATH);
			if (!dirfile.exists()) {
				dirfile.mkdirs();
			}
			// Any old file is deleted first, then the bitmap is written as a JPEG at quality 100.
			File file = new File(Common.SHARE_TEMP_PATH);
			if (file.exists()) {
				file.delete();
			}

			OutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bret = true;
				imageSaved = true;
			} catch (IOException e) {
				e.printStackTrace();
				bret = false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						bret = false;
					}
				}
			}

		} catch (Exception e) {
			// Unexpected exceptions, such as a runtime error while creating directories, are
			// logged and turn into false.
			LogUtils.error(TAG, e.getMessage());
			bret = false;
		}

		return bret;
	}

	/**
	 * One callback, fired only after a go/ action that SchemeUtils handled.
	 */
	public interface OnSpreadListener {
		public void onSchemeHandled();
	}
}
