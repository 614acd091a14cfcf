/*
 * Builds an ordered list of Style objects from three sources: resource arrays, daily makeups in
 * the content provider, and downloaded templates on disk. loadFromResources appends to the list,
 * while the other two insert at index 1 and only when the list is non-empty, so resource styles
 * must be loaded first or database styles are dropped. Each style gets a distinct sample id from
 * nextSampleId, which also names its cache file.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.velbevik.show.Common;
import com.velbevik.show.database.DailyMakeupDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MakeupTemplateDBAdapter;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class StyleGroup {
	private List<Style>	styles;
	private FilenameFilter paramFilter = new StyleTxtFilter(this);
	private FilenameFilter iconFilter = new StylePngFilter(this);
	private static long lastSampleTime = 0;
	public StyleGroup() {
		styles = new ArrayList<Style>();
	}

	/**
	 * Returns the clock in milliseconds, moved past the last value handed out, so ids strictly
	 * increase within a process. Example: two calls in millisecond 1000 return 1000 and 1001; the
	 * int cast then keeps only the low 32 bits.
	 */
	private static synchronized int nextSampleId() {
		long time = System.currentTimeMillis();
		if ( time <= lastSampleTime ) {
			time = lastSampleTime + 1;
		}
		lastSampleTime = time;
		return (int) time;
	}

	/**
	 * Returns true when at least one makeup had both an icon and a url, even if the list was empty
	 * and nothing was inserted.
	 */
	boolean loadDailyMakeups( Context context ) {
		boolean dirty = false;
		Cursor cursor = MKDataHelper.queryDailyMakeups(context.getContentResolver());
		if ( cursor == null ) {
			return dirty;
		}
		List<MakeUpInfo> makeups = new ArrayList<MakeUpInfo>();
		try {
			// All rows are parsed and the cursor is closed before any style file is read.
			while( cursor.moveToNext() ) {
				MakeUpInfo makeup = DailyMakeupDBAdapter.parseMakeUpInfo(cursor);
				if ( makeup != null ) {
					makeups.add(makeup);
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		for( int i=0; i<makeups.size(); i++ ) {
			MakeUpInfo makeup = makeups.get(i);
			if ( makeup == null ) {
				continue;
			}
			String icon = makeup.getIcon();
			if ( icon == null || icon.length() == 0 ) {
				continue;
			}
			// The icon and parameter file names are MD5 hashes of the icon and url strings, under
			// Common.DAILY_MAKEUP_DIR_PATH.
			String iconName = MD5Utils.md5OfBytes(icon.getBytes());
			String iconPath = Common.DAILY_MAKEUP_DIR_PATH+"/"+iconName;
			String url = makeup.getMakeupurl();
			if ( url == null || url.length() == 0 ) {
				continue;
			}
			String filename = MD5Utils.md5OfBytes( url.getBytes() );
			String paramPath = Common.DAILY_MAKEUP_DIR_PATH+"/"+filename;
			// The sample id comes from the clock truncated to int; each id is taken at least one
			// millisecond after the previous one, so styles do not share a cache file.
			Style style = new Style(context, makeup.getName(), iconPath, nextSampleId(), paramPath, true);
			style.setMakeup(makeup);
			style.load();
			if ( styles.size() > 0 ) {
				// Each insert goes to index 1, so later makeups end up ahead of earlier ones: rows
				// A then B give [first, B, A, ...].
				styles.add(1, style);
			}
			dirty = true;
		}
		return dirty;
	}

	void loadTemplates(Context context, int type) {
		Cursor cursor = MKDataHelper.queryMakeupTemplatesByType(context.getContentResolver(), type);
		if ( cursor == null ) {
			return;
		}
		List<MakeupTemplateInfo> templates = new ArrayList<MakeupTemplateInfo>();
		try {
			while( cursor.moveToNext() ) {
				MakeupTemplateInfo template = MakeupTemplateDBAdapter.cursorToInfo(cursor);
				if ( template != null ) {
					templates.add(template);
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		for ( int i=0; i<templates.size() ; i++) {
			MakeupTemplateInfo template = templates.get(i);
			if ( template == null ) {
				continue;
			}
			String localDir = template.getLocalDir();
			if ( localDir == null || localDir.length() == 0) {
				continue;
			}
			File rootDir = new File( localDir );
			File[] fileList = rootDir.listFiles();
			// A template directory must hold exactly one entry, and inside that exactly one file
			// passing the parameter filter and one passing the icon filter; any other layout skips
			// the template.
			if ( fileList == null || fileList.length != 1) {
				continue;
			}
			rootDir = fileList[0];
			if ( rootDir == null || ! rootDir.exists() ) {
				continue;
			}
			fileList = rootDir.listFiles(paramFilter);
			if ( fileList == null || fileList.length != 1 || fileList[0] == null ) {
				continue;
			}
			String paramPath = fileList[0].getAbsolutePath();
			fileList = rootDir.listFiles(iconFilter);
			if ( fileList == null || fileList.length != 1 || fileList[0] == null ) {
				continue;
			}
			String iconPath = fileList[0].getAbsolutePath();
			Style style = new Style(context, template.getmName(), iconPath, nextSampleId(), paramPath, true);
			// A lock value of 1 locks the style, and any other value unlocks it.
			if (template.getmIsLock()==1) {
				style.setmIsLock(true);
			} else {
				style.setmIsLock(false);
			}
			style.setUrl(template.getUrl());
			style.load();
			if ( styles.size() > 0 ) {
				styles.add(1, style);
			}
		}
	}

	/**
	 * Asset names are read from the array id, and the icon and name arrays must have at least as
	 * many items. getIdentifier returns 0 for names that do not resolve, which leaves that style's
	 * name empty.
	 */
	void loadFromResources(Context context, int id, int assetNameId, int iconId, int nameId) {
		Resources res = context.getResources();
		String packageName = res.getResourcePackageName(id);
		String[] assetNames = res.getStringArray(id);
		String[] icons = res.getStringArray(iconId);
		String[] titles = res.getStringArray(nameId);
		for (int i = 0; i < assetNames.length; i++) {
			int assetNameResId = res.getIdentifier(assetNames[i], "string", packageName);
			int sampleResId = nextSampleId();
			int iconResId = res.getIdentifier(icons[i], "drawable", packageName);
			int nameResId = res.getIdentifier(titles[i], "string", packageName);
			Style style = new Style(context, nameResId, iconResId, sampleResId, assetNameResId, true);
			// These three asset names get star keys, so their starred state is read from
			// preferences.
			if (assetNames[i].equals("p_zznh")) {
				style.bindStarKey("flash_zznh");
			}
			if (assetNames[i].equals("p_mlyh")) {
				style.bindStarKey("flash_mlyh");
			}
			if (assetNames[i].equals("p_mftx")) {
				style.bindStarKey("flash_mftx");
			}
			style.load();
			styles.add(style);
		}
	}

	public List<Style> getStyles() {
		return styles;
	}

	public int getStyleCount() {
		return styles == null ? 0 : styles.size();
	}

	public Style getStyle(int index) {
		// Indexes at or beyond the size give null.
		return styles != null && styles.size() > index ? styles.get(index) : null;
	}

	/**
	 * Deletes the cache file of every style, cacheable or not.
	 */
	public void deleteCaches() {
		if ( styles != null ) {
			for ( int i=0; i<styles.size(); i++ ) {
				styles.get(i).deleteCache();
			}
		}
	}
}
