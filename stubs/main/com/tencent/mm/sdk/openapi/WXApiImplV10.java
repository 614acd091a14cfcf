package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's IWXAPI implementation. WeChat counts as installed when the package
 * manager knows com.tencent.mm (a test installs it with Robolectric's ShadowPackageManager); its
 * supported API level is its meta-data com.tencent.mm.BuildInfo.OPEN_SDK_VERSION, or this SDK's own
 * level when it has none. A request that WeChat would take is kept in {@link #lastReq} /
 * {@link #lastResp}, where a test can see what was sent; WeChat answers a share or a sign-in at the
 * app's WXEntryActivity, as its app does once the user went through with it.
 */
public class WXApiImplV10 implements IWXAPI {

	public static final int SDK_INT = 570425345;
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static volatile SendMessageToWX.Req lastReq;
	public static volatile GetMessageFromWX.Resp lastResp;

	private final Context context;
	private String appId;

	WXApiImplV10(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		return wxInfo() != null;
	}

	@Override
	public int getWXAppSupportAPI() {
		ApplicationInfo info = wxInfo();
		if (info == null) {
			return 0;
		}
		return info.metaData == null ? SDK_INT : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", SDK_INT);
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return getWXAppSupportAPI() >= SDK_INT;
	}

	@Override
	public boolean openWXApp() {
		if (!isWXAppInstalled()) {
			return false;
		}
		context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(WX_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		if (appId == null || appId.length() == 0 || !isWXAppInstalled() || req == null || !req.checkArgs()) {
			return false;
		}
		lastReq = req;
		answer(new Intent().putExtra("_wxapi_baseresp_errcode", 0));
		return true;
	}

	/** As WeChat's app does once the user agrees: it answers with a code made from the app id and the request. */
	@Override
	public boolean sendReq(SendAuth.Req req) {
		if (appId == null || appId.length() == 0 || !isWXAppInstalled() || req == null || !req.checkArgs()) {
			return false;
		}
		answer(new Intent().putExtra("_wxapi_baseresp_errcode", 0)
				.putExtra("_wxapi_sendauth_resp_token", Integer.toHexString((appId + "/" + req.scope + "/" + req.state).hashCode())));
		return true;
	}

	/** WeChat's answer goes to the caller's entry screen, &lt;package&gt;.wxapi.WXEntryActivity. */
	private void answer(Intent resp) {
		context.startActivity(resp.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
			return false;
		}
		handler.onResp(intent.hasExtra("_wxapi_sendauth_resp_token") ? new SendAuth.Resp(intent.getExtras())
				: new SendMessageToWX.Resp(intent.getIntExtra("_wxapi_baseresp_errcode", -1)));
		return true;
	}

	@Override
	public boolean sendResp(GetMessageFromWX.Resp resp) {
		if (appId == null || appId.length() == 0 || !isWXAppInstalled() || resp == null || !resp.checkArgs()) {
			return false;
		}
		lastResp = resp;
		return true;
	}

	private ApplicationInfo wxInfo() {
		try {
			return context.getPackageManager().getApplicationInfo(WX_PACKAGE, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
