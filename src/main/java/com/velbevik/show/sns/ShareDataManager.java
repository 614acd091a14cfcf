/*
 * Keeps authorization values for each source across restarts in the private preferences file
 * "sns_" + source. saveAccessToken merges a Bundle into that file, loadData copies the stored
 * values back into a new Bundle, and clear empties the file. Only String, Long, Integer and
 * Boolean values make the round trip; values of any other type are skipped when saving.
 */
package com.velbevik.show.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * 社交网络授权信息存储：每个来源一个 SharedPreferences 文件，重启后仍在
 */
public class ShareDataManager {

	private final Context context;

	public ShareDataManager(Context context) {
		// The application context is kept, so this object does not hold on to the activity that
		// created it.
		this.context = context.getApplicationContext();
	}

	/**
	 * 保存（合并）授权信息：token、expire、openid、user 等
	 */
	public void saveAccessToken(String source, Bundle data) {
		if (data == null) {
			return;
		}
		// Keys that are absent from data keep their stored values, and a key that is already
		// stored is overwritten.
		SharedPreferences.Editor editor = getPreferences(source).edit();
		for (String key : data.keySet()) {
			Object value = data.get(key);
			if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			}
		}
		// commit writes synchronously, so a loadData call made right after this sees the new
		// values.
		editor.commit();
	}

	public Bundle loadData(String source) {
		Bundle data = new Bundle();
		// If nothing was saved for source, the file is empty and an empty Bundle is returned.
		for (Map.Entry<String, ?> entry : getPreferences(source).getAll().entrySet()) {
			Object value = entry.getValue();
			if (value instanceof String) {
				data.putString(entry.getKey(), (String) value);
			} else if (value instanceof Long) {
				data.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Integer) {
				data.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Boolean) {
				data.putBoolean(entry.getKey(), (Boolean) value);
			}
		}
		return data;
	}

	public void clear(String source) {
		getPreferences(source).edit().clear().commit();
	}

	private SharedPreferences getPreferences(String source) {
		return context.getSharedPreferences("sns_" + source, Context.MODE_PRIVATE);
	}
}
