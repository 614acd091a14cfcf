package com.velbevik.show.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 微信回到应用的入口（微信按此类名找它）。分享成功置 MyApplication 的微信分享标志；登录同意后，
 * 用微信给的 code 换 token 和用户信息，存为当前用户并置微信登录标志，然后关闭；发起的页面在
 * onResume 里读取这些标志。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/** 微信 sns 接口的地址，可由系统属性 show.weixin 指向替代服务器 */
	private static final String SNS_URL = "https://api.weixin.qq.com/sns/";
	private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, Share.WEIXIN_APP_ID, false).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			// 分享的结果：成功时置 MyApplication 的微信分享标志，发起分享的页面回来时读取
			((MyApplication) getApplication()).setWeixinShareSucceed(resp.errCode == 0);
			finish();
			return;
		}
		if (resp.errCode != 0) {
			finish();
			return;
		}
		final String code = ((SendAuth.Resp) resp).code;
		new Thread() {
			@Override
			public void run() {
				saveUser(code);
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}.start();
	}

	private void saveUser(String code) {
		String base = System.getProperty("show.weixin", SNS_URL);
		try {
			JSONObject token = new JSONObject(HttpUtils.getContent(base + "oauth2/access_token?appid=" + Share.WEIXIN_APP_ID
					+ "&secret=" + WEIXIN_APP_SECRET + "&code=" + code + "&grant_type=authorization_code"));
			JSONObject user = new JSONObject(HttpUtils.getContent(base + "userinfo?access_token="
					+ token.getString("access_token") + "&openid=" + token.getString("openid")));
			UserInfo info = new UserInfo();
			info.setOpenId(user.getString("openid"));
			info.setUnionId(user.getString("unionid"));
			info.setNickname(user.optString("nickname"));
			info.setIcon(user.optString("headimgurl"));
			info.setGender(user.optInt("sex") == 1 ? "Male" : "Female");
			info.setProvince(user.optString("province"));
			info.setCity(user.optString("city"));
			info.setSource(getString(R.string.share_weixin));
			UserConfig.getInstance().saveUserInfo(info);
			((MyApplication) getApplication()).setWeinxinLoginSucceed(true);
		} catch (Exception e) {
			// 取不到账号时不置标志，登录页保持原样
			e.printStackTrace();
		}
	}
}
