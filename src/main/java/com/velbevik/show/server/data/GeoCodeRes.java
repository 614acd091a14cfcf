/*
 * Geocode response with a status string and a result list; unlike the other responses, it does not
 * extend CommonRes.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class GeoCodeRes {

	private String status;
	private List<GeoCodeInfo> results;

	public String getStatus() {
		return status;
	}

	public List<GeoCodeInfo> getResults() {
		return results;
	}

	public void URLDecode() {
		// The status is decoded first, then each non-null result; when the results list is null,
		// the method ends after the status.
		status = RPCClient.urlDecode(status);
		if (results != null)
			for (int i = 0; i < results.size(); i++) {
				GeoCodeInfo info = results.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
