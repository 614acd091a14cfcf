package com.velbevik.show.sns;

import java.io.IOException;

/**
 * 社交网络返回接口
 */
public interface ShareRequestListener {
	/**
	 * 请求返回数据 
	 * @param source 用户来源
	 * @param response Http Response String
	 */
    public void onSuccess(String source, String response);
    
    /**
     * 请求返回错误
     * @param source 用户来源
     * @param response Http Response ErrorString
     */
    public void onFailure(String source, String response);
    
    /**
     * 请求错误
     */
    public void onIoError(String source, IOException e);
}
