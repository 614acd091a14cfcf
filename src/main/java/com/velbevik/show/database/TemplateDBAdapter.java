/*
 * Describes the template table: its column names, the URIs MKDataProvider matches and returns, and
 * its schema creation and removal. It also provides query, insert, update and delete on a database
 * handle supplied by the caller. cursorToInfo converts one cursor row into a TemplateInfo, and the
 * other methods pass their arguments straight to SQLiteDatabase.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.TemplateInfo;

public class TemplateDBAdapter {

	// the table name
	public final static String TABLE_NAME = "template";

	// path for single-row operations
	public final static String ID_PATH_PREFIX = TABLE_NAME + "/id/";

	/**
	 * INTEGER PRIMARY KEY makes this the SQLite row id, which insert returns inside the new row's
	 * URI.
	 */
	public static final String COLUMN_ROW_ID = "_id";

	public static final String COLUMN_ID = "id";

	public static final String COLUMN_LOCAL_DIR = "local_dir";

	public static final String COLUMN_URL = "url";

	public static final String COLUMN_CATEGORY = "category";

	public static final String COLUMN_DATE_DOWNLOADED = "date_downloaded";

	public static final String COLUMN_DATE_PUBLISHED = "date_published";

	/**
	 * Stored as INTEGER; cursorToInfo treats exactly 1 as true and any other value, such as 2, as
	 * false.
	 */
	public static final String COLUMN_IS_PROMOTION = "is_promotion";

	// 保留字段
	public static final String COLUMN_REMAIN_1 = "remain_1";

	public static final String COLUMN_REMAIN_2 = "remain_2";

	public static final String COLUMN_REMAIN_3 = "remain_3";

	public static final String COLUMN_REMAIN_4 = "remain_4";

	private final static String DEFAULT_TABLE_NAME = TABLE_NAME;

	/**
	 * ContentProvider的URI.
	 */
	public final static Uri CONTENT_URI = Uri
			.parse(MKDataProvider.CONTENT_SCHEME + MKDataProvider.AUTHORITY
					+ "/" + DEFAULT_TABLE_NAME);

	/**
	 * 相对路径，用于UriMatcher匹配.
	 */
	public final static Uri RELATIVE_URI = Uri.parse(DEFAULT_TABLE_NAME);

	// content URI for single-row operations
	public final static Uri ID_CONTENT_URI = Uri
			.parse(MKDataProvider.CONTENT_SCHEME + MKDataProvider.AUTHORITY
					+ "/" + TABLE_NAME + "/id/");

	/**
	 * Handle supplied by the caller; opening and closing it stay with that caller.
	 */
	private final SQLiteDatabase database;

	/**
	 * Fixed projection used by query; it must list any column that createTable gains.
	 */
	private final static String[] ALL_COLUMNS = new String[] { COLUMN_ROW_ID,
			COLUMN_ID, COLUMN_LOCAL_DIR, COLUMN_URL, COLUMN_CATEGORY,
			COLUMN_DATE_DOWNLOADED, COLUMN_DATE_PUBLISHED,
			COLUMN_IS_PROMOTION, COLUMN_REMAIN_1, COLUMN_REMAIN_2,
			COLUMN_REMAIN_3, COLUMN_REMAIN_4 };

	@SuppressWarnings("static-access")
	public TemplateDBAdapter(SQLiteDatabase database) {
		super();
		this.database = database;
	}

	/**
	 * Fills a TemplateInfo from the row the cursor already points at, without moving the cursor.
	 * Missing columns (index -1) and NULL values are skipped, so those fields keep their defaults;
	 * _id and the reserved columns are not read.
	 */
	public static TemplateInfo cursorToInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		TemplateInfo info = new TemplateInfo();
		int columnIndex = -1;

		columnIndex = cursor.getColumnIndex(COLUMN_ID);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			info.setId(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_LOCAL_DIR);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			info.setLocalDir(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_URL);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			info.setUrl(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_CATEGORY);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			info.setCategory(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_DATE_DOWNLOADED);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			// Held in a TEXT column and converted by getLong, so only digit strings such as
			// "12345" read back as the stored number.
			info.setDateDownloaded(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_DATE_PUBLISHED);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			// Read with getInt, so it is held as a 32-bit int, unlike date_downloaded, which is
			// read as a long.
			info.setDatePublished(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex(COLUMN_IS_PROMOTION);
		if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
			info.setPromotion(cursor.getInt(columnIndex) == 1);
		}
		return info;
	}

	/**
	 * 创建表
	 */
	public void createTable() {
		// Fails if the table already exists, since there is no IF NOT EXISTS; ManagerDBHelper runs
		// it only on a new database or after dropTable.
		database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ROW_ID
				+ " INTEGER PRIMARY KEY," + COLUMN_ID + " INTEGER,"
				+ COLUMN_LOCAL_DIR + " TEXT," + COLUMN_URL + " TEXT,"
				+ COLUMN_CATEGORY + " INTEGER," + COLUMN_DATE_DOWNLOADED
				+ " TEXT," + COLUMN_DATE_PUBLISHED + " INTEGER,"
				+ COLUMN_IS_PROMOTION + " INTEGER," + COLUMN_REMAIN_1
				+ " TEXT," + COLUMN_REMAIN_2 + " TEXT," + COLUMN_REMAIN_3
				+ " TEXT," + COLUMN_REMAIN_4 + " TEXT);");

	}

	/**
	 * 删除表
	 */
	public void dropTable() {

		// Drop the old table
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * 删除数据表的全部数据.
	 */
	public void deleteAll() {
		// Empties the table through a null where clause; the schema stays in place.
		database.delete(TABLE_NAME, null, null);
	}

	/**
	 * 查询表
	 */
	public Cursor query(String selection, String[] selectionArgs,
			String sortOrder) {

		// Arguments go straight to SQLite, with each ? in selection bound to the next
		// selectionArgs entry; closing the cursor is the caller's job.
		return database.query(TABLE_NAME, ALL_COLUMNS, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * 向表中插入数据
	 */
	public Uri insert(ContentValues values) {

		ContentValues tableValues;
		if (values != null) {
			// A copy of the caller's values is inserted, and null is replaced by an empty set.
			tableValues = new ContentValues(values);
		} else {
			tableValues = new ContentValues();
		}

		long rowId = database.insert(TABLE_NAME, null, tableValues);
		// Failure is -1 from insert; any id of 0 or below is treated the same way.
		if (rowId <= 0) {
			throw new SQLException("Failed to insert row into " + TABLE_NAME
					+ " table.");
		}

		return ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
	}

	/**
	 * 更新表中数据
	 */
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {

		// Returns the changed-row count; a null selection updates the whole table.
		return database.update(TABLE_NAME, values, selection, selectionArgs);
	}

	/**
	 * 删除表中数据
	 */
	public int delete(String selection, String[] selectionArgs) {

		// Returns the removed-row count; a null selection deletes every row.
		return database.delete(TABLE_NAME, selection, selectionArgs);
	}
}
