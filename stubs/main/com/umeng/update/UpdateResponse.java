package com.umeng.update;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for Umeng update's UpdateResponse: the version an update check found (the update
 * server's entry: version, update_log, path). The app reads none of its members; it only hands it
 * back to UmengUpdateAgent, which shows and downloads it.
 */
public class UpdateResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
	public String updateLog;
	public String path;

	public UpdateResponse(JSONObject entry) {
		version = entry.optString("version");
		updateLog = entry.optString("update_log");
		path = entry.optString("path", null);
	}
}
