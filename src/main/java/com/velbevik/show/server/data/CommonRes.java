/*
 * Base for response objects, holding the server's result code as a string and a signature.
 * Subclasses override URLDecode, which does nothing here.
 */
package com.velbevik.show.server.data;

/**
 * app_res_code 为返回代码，sign 为 md5 验证值
 */
public class CommonRes {

	private String app_res_code = "200"; // 200表示成功
	private String sign;

	public String getApp_res_code() {
		return app_res_code;
	}

	public void setApp_res_code(String app_res_code) {
		this.app_res_code = app_res_code;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Parses app_res_code into an int. "200" gives 200, while a null or non-numeric code such as
	 * "abc" gives 0, after the stack trace is printed.
	 */
	public int getResCode() {
		int ret = 0;
		if (app_res_code != null) {
			try {
				ret = Integer.parseInt(app_res_code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public void URLDecode() {
	}
}
