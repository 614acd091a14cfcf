package com.velbevik.show.sns;

import android.os.Bundle;

/**
 * 社交网络OAUTH认证接口
 */
public interface ShareOauthListener {
	/**
	 * 获取 Access Token 成功
	 * @param source 用户来源
	 * @param accesstoken AccessToken
	 */
    public void onComplete(String source, Bundle accesstoken);
    
    /**
     * 获取授权过程中的错误
     * @param source 用户来源
     * @param error 错误消息
     */
    public void onError(String source, String error);

	/**
	 * 用户信息回调（取消时为 null）
	 * @param source 用户来源
	 * @param userInfo 用户信息
	 */
	public void onUserInfo(String source, Bundle userInfo);
}
