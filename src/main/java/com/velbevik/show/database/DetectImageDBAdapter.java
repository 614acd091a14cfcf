/*
 * Stores image detection results in the SQLite table named image, keeping each local path together
 * with its detected points as text. The adapter wraps one SQLiteDatabase given at construction:
 * createTable builds the table, query selects all columns, and parseDetectImageInfo turns the
 * cursor's current row into a DetectImageInfo, converting the stored points text through
 * Common.parseIntArray. insert returns ID_CONTENT_URI with the new row id appended.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.DetectImageInfo;

public class DetectImageDBAdapter {
	
	public static final String columnId = "_id";
    public static final String columnLocalPath = "local_path";
    public static final String columnDetectPoints = "detect_points";
    public static final String columnDateLastUsed = "date_last_used";
    public static final String columnRemain1 = "remain_1";
    public static final String columnRemain2 = "remain_2";
    public static final String columnRemain3 = "remain_3";
    public static final String columnRemain4 = "remain_4";

    private static final String defaultTableName = "image";
    public static final String tableName = defaultTableName;
    public static final Uri CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + tableName);
    public static final Uri RELATIVE_URI = Uri.parse(tableName);
    public static final String idPath = tableName + "/id/";
    public static final Uri ID_CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + idPath);

    /**
     * Full column list, so query results always contain local_path and detect_points for
     * parseDetectImageInfo.
     */
    private static final String[] projection = new String[]{columnId, columnLocalPath,
    				columnDetectPoints, columnDateLastUsed,
    				columnRemain1, columnRemain2, columnRemain3, columnRemain4};
    
    private final SQLiteDatabase database;
    
    public DetectImageDBAdapter(final SQLiteDatabase database) {
        this.database = database;
    }
    
    /**
     * Reads only local_path and detect_points from the row the cursor is on, so the cursor must
     * already be positioned, and it skips columns that are absent or NULL. The points text is
     * passed through Common.parseIntArray before it is stored on the result, so it must be in the
     * form that method accepts. A null cursor gives null.
     */
    public static DetectImageInfo parseDetectImageInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        int columnIndex = -1;
        DetectImageInfo info = new DetectImageInfo();
        
        columnIndex = cursor.getColumnIndex(columnLocalPath);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	info.setLocalPath(cursor.getString(columnIndex));
        }
        
    	columnIndex = cursor.getColumnIndex(columnDetectPoints);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	info.setDetectPoints(Common.parseIntArray(cursor.getString(columnIndex)));
        }
        

        return info;
    }
    
    /**
	 * 创建数据表
	 */
	public void createTable() {
		// SQLite assigns _id on insert because it is INTEGER PRIMARY KEY. Creation throws
		// SQLException if the table already exists.
		String createTable = "CREATE TABLE " + tableName
				+ " (" + columnId + " INTEGER PRIMARY KEY,"
				+ columnLocalPath + " INTEGER,"
				+ columnDetectPoints + " TEXT,"
				+ columnDateLastUsed + " TEXT,"
				+ columnRemain1 + " TEXT,"
				+ columnRemain2 + " TEXT,"
				+ columnRemain3 + " TEXT,"
				+ columnRemain4 + " TEXT"
				+ ");";
		database.execSQL(createTable);
	}
	
	public void dropTable() {
		// IF EXISTS lets this succeed when the table was never created.
		String sql = "DROP TABLE IF EXISTS " + tableName;
		database.execSQL(sql);
	}
    
    /**
     * 删除表里面所有的行
     */
    public void deleteAll() {
        // A null where clause removes every row; the count is discarded.
        database.delete(tableName,null,null);
    }
    
    /**
     * 查询行
     */
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        // The full projection is always used; the caller supplies filter and order and must close
        // the cursor.
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }
    
    /**
     * 增值数据
     */
    public Uri insert(ContentValues values) {
        // Copies the caller's values. A null argument yields an empty set that the insert below
        // rejects, which ends in the exception.
        ContentValues val = (values != null) ? new ContentValues(values) : new ContentValues();

        long rowId = database.insert(tableName, null, val);
        // insert signals failure with -1 rather than throwing, so it is turned into an
        // SQLException here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + tableName + " table.");
        }

        return ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
    }
    
    /**
     * 更新数据
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
         // Returns the count of rows changed; a null whereClause updates all rows.
         return database.update(tableName, values, whereClause, whereArgs);
    }
    
    public int delete(String whereClause, String[] whereArgs) {
        // Returns the count of rows removed; a null whereClause removes all rows.
        return database.delete(tableName, whereClause, whereArgs);
    }
}
