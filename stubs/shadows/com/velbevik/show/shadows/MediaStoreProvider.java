/*
 * Serves image and video rows from an in-memory SQLite database for the external volume only,
 * rescanning image files under external storage before each image query.
 */
package com.velbevik.show.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. Tests and the
 * start command register it (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")).
 * It keeps the images and video tables in an in-memory SQLite database; before each query the
 * images table is brought in line with the image files lying under external storage (new files
 * are added with their folder as bucket, vanished ones dropped). Inserts without a file path get a
 * new file under Pictures/, which openOutputStream on the row's uri writes.
 */
public class MediaStoreProvider extends ContentProvider {

	private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
			+ "_display_name TEXT, title TEXT, description TEXT, mime_type TEXT, bucket_id TEXT, "
			+ "bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, "
			+ "_size INTEGER, width INTEGER, height INTEGER, latitude REAL, longitude REAL";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (" + COLUMNS + ", orientation INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE video (" + COLUMNS + ", duration INTEGER, resolution TEXT)");
		return true;
	}

	/** "images" or "video" for content://media/<volume>/<images|video>/media[/id], else null. */
	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (path.size() < 3 || !"media".equals(path.get(2))) {
			return null;
		}
		return "images".equals(path.get(1)) ? "images" : "video".equals(path.get(1)) ? "video" : null;
	}

	private static String rowId(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.size() > 3 ? path.get(3) : null;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		if (table.equals("images") && "external".equals(uri.getPathSegments().get(0))) {
			scan();
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table);
		if (!"external".equals(uri.getPathSegments().get(0))) {
			// Volumes other than external always give an empty result here, whereas the platform
			// serves the internal volume's own media.
			builder.appendWhere("0");
		}
		return builder.query(db, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		ContentValues row = known(table, values);
		String path = row.getAsString("_data");
		if (path == null) {
			File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
			dir.mkdirs();
			String title = row.getAsString("title") != null ? row.getAsString("title") : row.getAsString("_display_name");
			// A .jpg name under Pictures is used for both tables, where the platform picks folder
			// and extension by media type.
			File file = new File(dir, (title != null ? title : "IMG") + "_" + System.currentTimeMillis() + ".jpg");
			try {
				file.createNewFile();
			} catch (IOException e) {
				return null;
			}
			path = file.getPath();
			row.put("_data", path);
		}
		fillFromFile(row, new File(path));
		long id = db.insert(table, null, row);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table == null) {
			return 0;
		}
		ContentValues row = known(table, values);
		return row.size() == 0 ? 0 : db.update(table, row, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table == null) {
			return 0;
		}
		// Only the row goes and the file stays on disk, unlike the platform provider, which
		// deletes the media file too.
		return db.delete(table, where(uri, selection), args(uri, selectionArgs));
	}

	/** The selection, narrowed to the row that the uri names, whose id goes in as the first argument. */
	private static String where(Uri uri, String selection) {
		return rowId(uri) == null ? selection : "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (rowId(uri) == null) {
			return selectionArgs;
		}
		List<String> args = new ArrayList<String>();
		args.add(rowId(uri));
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[0]);
	}

	@Override
	public String getType(Uri uri) {
		String table = table(uri);
		// The type is fixed per table, whatever the row's mime_type or whether the uri names a
		// single row or a collection, which the platform answers with a directory type.
		return table == null ? null : table.equals("images") ? "image/jpeg" : "video/mp4";
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String table = table(uri);
		if (table == null || rowId(uri) == null) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = db.query(table, new String[] { "_data" }, "_id=?", new String[] { rowId(uri) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}

	/** The values of the columns the table has (the provider keeps no pending or owner state). */
	private ContentValues known(String table, ContentValues values) {
		ContentValues row = new ContentValues();
		Set<String> columns = columns(table);
		for (String key : values.keySet()) {
			if (columns.contains(key)) {
				row.put(key, values.getAsString(key));
			}
		}
		return row;
	}

	private Set<String> columns(String table) {
		Set<String> columns = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				columns.add(c.getString(1));
			}
		} finally {
			c.close();
		}
		return columns;
	}

	/** Adds the image files under external storage that have no row, drops rows of gone files. */
	private void scan() {
		Set<String> known = new HashSet<String>();
		Cursor c = db.query("images", new String[] { "_id", "_data" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				if (new File(c.getString(1)).exists()) {
					known.add(c.getString(1));
				} else {
					db.delete("images", "_id=?", new String[] { c.getString(0) });
				}
			}
		} finally {
			c.close();
		}
		scanDir(Environment.getExternalStorageDirectory(), known);
	}

	private void scanDir(File dir, Set<String> known) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				scanDir(file, known);
			} else if (mimeType(file.getName()) != null && !known.contains(file.getPath())) {
				ContentValues row = new ContentValues();
				row.put("_data", file.getPath());
				fillFromFile(row, file);
				db.insert("images", null, row);
			}
		}
	}

	/** The columns a media scan derives from the file itself, where the row lacks them. */
	private static void fillFromFile(ContentValues row, File file) {
		String name = file.getName();
		File parent = file.getParentFile();
		putIfAbsent(row, "_display_name", name);
		putIfAbsent(row, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
		putIfAbsent(row, "mime_type", mimeType(name));
		putIfAbsent(row, "bucket_id", String.valueOf(parent.toString().toLowerCase().hashCode()));
		putIfAbsent(row, "bucket_display_name", parent.getName());
		putIfAbsent(row, "datetaken", file.lastModified());
		putIfAbsent(row, "date_added", file.lastModified() / 1000);
		putIfAbsent(row, "date_modified", file.lastModified() / 1000);
		putIfAbsent(row, "_size", file.length());
	}

	private static void putIfAbsent(ContentValues row, String key, Object value) {
		if (row.get(key) == null && value != null) {
			row.put(key, value.toString());
		}
	}

	private static String mimeType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return null;
	}
}
