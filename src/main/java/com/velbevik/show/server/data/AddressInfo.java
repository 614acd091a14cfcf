/*
 * One long_name with its list of types; URLDecode decodes only the name in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class AddressInfo {

	private String long_name;
	private List<String> types;

	public String getLong_name() {
		return long_name;
	}

	public List<String> getTypes() {
		return types;
	}

	public void URLDecode() {
		long_name = RPCClient.urlDecode(long_name);
	}
}
