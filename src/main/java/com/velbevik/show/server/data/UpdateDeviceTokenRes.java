/*
 * Response to a device token update: a result code and the token info. URLDecode delegates to the
 * info object and does nothing when it is absent.
 */
package com.velbevik.show.server.data;

public class UpdateDeviceTokenRes extends CommonRes { 

	private int code;
	private DeviceTokenInfo info;
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public void setInfo(DeviceTokenInfo info) {
		this.info = info;
	}
	
	public DeviceTokenInfo getInfo() {
		return info;
	}
	
	public void URLDecode() {
		if( info != null) {
			info.URLDecode();
		}
	}
}
