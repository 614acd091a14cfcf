/*
 * Maps the dailymakeup SQLite table to and from MakeUpInfo objects, holding the column names, the
 * create and drop statements, and thin query, insert, update and delete calls on one
 * SQLiteDatabase passed in at construction. A caller runs createTable once on a database that
 * lacks the table, reads rows with query, which always selects the full projection, and turns the
 * cursor's current row into a MakeUpInfo with parseMakeUpInfo. Inserts return a URI built from
 * ID_CONTENT_URI and the new row id.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MakeUpInfo;

public class DailyMakeupDBAdapter {
	
	/**
	 * Column names shared by createTable, the projection and parseMakeUpInfo, so a rename here
	 * changes all three at once but only reaches databases whose table is created afterwards.
	 */
	public static final String columnId = "_id";
    public static final String columnMid = "mid";
    public static final String columnName = "name";
    public static final String columnIcon = "icon";
    public static final String columnShareUrl = "shareurl";
    public static final String columnDescription = "description";
    public static final String columnMakeupUrl = "makeupurl";
    public static final String columnThumbUrl = "thumburl";
    public static final String columnAuthorNickname = "author_nickname";
    public static final String columnAuthorIcon = "author_icon";
    public static final String columnAuthorLevel = "author_level";
    public static final String columnRemain1 = "remain_1";
    public static final String columnRemain2 = "remain_2";
    public static final String columnRemain3 = "remain_3";
    public static final String columnRemain4 = "remain_4";

    private static final String defaultTableName = "dailymakeup";
    public static final String tableName = defaultTableName;
    /**
     * Full URI for the table under the com.velbevik.provider.mkxj authority; ID_CONTENT_URI below
     * adds the /id/ segment that insert appends row ids to.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + tableName);
    /**
     * Relative URI holding only the table name, with no scheme or authority, unlike CONTENT_URI.
     */
    public static final Uri RELATIVE_URI = Uri.parse(tableName);
    public static final String idPath = tableName + "/id/";
    public static final Uri ID_CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + idPath);

    /**
     * Every column of the table in create order, so query results always contain each column that
     * parseMakeUpInfo looks up by name.
     */
    private static final String[] projection = new String[]{columnId, columnMid,
                    columnName, columnIcon,
                    columnShareUrl, columnDescription, columnMakeupUrl, columnThumbUrl,
    				columnAuthorNickname, columnAuthorIcon, columnAuthorLevel,
    				columnRemain1, columnRemain2, columnRemain3, columnRemain4};
    
    /**
     * Used by every instance method; this class never opens or closes it, so the caller owns its
     * lifetime.
     */
    private final SQLiteDatabase database;
    
    public DailyMakeupDBAdapter(final SQLiteDatabase database) {
        this.database = database;
    }
    
    /**
     * Reads the row the cursor is currently on without moving it, so the caller must position the
     * cursor first. Each column is found by name, and a column absent from the cursor (index -1)
     * or NULL in the row leaves that field unset instead of failing. The _id and remain columns
     * are not read. A null cursor gives null.
     */
    public static MakeUpInfo parseMakeUpInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        int columnIndex = -1;
        MakeUpInfo makeUpInfo = new MakeUpInfo();
        
        columnIndex = cursor.getColumnIndex(columnMid);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setMid(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnName);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setName(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnIcon);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setIcon(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnShareUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setShareurl(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnDescription);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setDescription(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnMakeupUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setMakeupurl(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnThumbUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	makeUpInfo.setThumburl(cursor.getString(columnIndex));
        }
        
        // The three flat author columns are gathered into one AuthorInfo, which is set on the
        // result even when all three are missing or NULL.
        AuthorInfo authorInfo = new AuthorInfo();
        
        columnIndex = cursor.getColumnIndex(columnAuthorNickname);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	authorInfo.setNickname(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnAuthorIcon);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	authorInfo.setIcon(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(columnAuthorLevel);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	authorInfo.setLevel(cursor.getString(columnIndex));
        }
        
        makeUpInfo.setAuthor(authorInfo);

        return makeUpInfo;
    }
    
    /**
	 * 创建数据表
	 */
	public void createTable() {
		// INTEGER PRIMARY KEY makes SQLite assign _id when an insert omits it, and every other
		// column is TEXT. A plain CREATE TABLE throws SQLException if the table already exists, so
		// this belongs on a database without it, for example after dropTable.
		String createTable = "CREATE TABLE " + tableName
				+ " (" + columnId + " INTEGER PRIMARY KEY,"
				+ columnMid + " TEXT,"
				+ columnName + " TEXT,"
				+ columnIcon + " TEXT,"
				+ columnShareUrl + " TEXT,"
				+ columnDescription + " TEXT,"
				+ columnMakeupUrl + " TEXT,"
				+ columnThumbUrl + " TEXT,"
				+ columnAuthorNickname + " TEXT,"
				+ columnAuthorIcon + " TEXT,"
				+ columnAuthorLevel + " TEXT,"
				+ columnRemain1 + " TEXT,"
				+ columnRemain2 + " TEXT,"
				+ columnRemain3 + " TEXT,"
				+ columnRemain4 + " TEXT"
				+ ");";
		database.execSQL(createTable);
	}
	
	public void dropTable() {
		// IF EXISTS lets this succeed on a database that never had the table.
		String sql = "DROP TABLE IF EXISTS " + tableName;
		database.execSQL(sql);
	}
    
    /**
     * 删除表里面所有的行
     */
    public void deleteAll() {
        // A null where clause makes delete remove every row; the removed count is discarded.
        database.delete(tableName,null,null);
    }
    
    /**
     * 查询行
     */
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having is applied; a null selection returns all rows and a null sortOrder
        // leaves row order to SQLite. The caller must close the returned cursor.
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }
    
    /**
     * 增值数据
     */
    public Uri insert(ContentValues values) {
        // The values are copied so the caller's object is not changed. A null argument becomes an
        // empty set, which SQLite cannot insert without a null-column hack, so that case ends in
        // the exception below.
        ContentValues val = (values != null) ? new ContentValues(values) : new ContentValues();

        long rowId = database.insert(tableName, null, val);
        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so the result
        // is checked and turned into an SQLException.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + tableName + " table.");
        }

        return ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
    }
    
    /**
     * 更新数据
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
         // Returns the number of rows changed; a null whereClause updates every row.
         return database.update(tableName, values, whereClause, whereArgs);
    }
    
    public int delete(String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; a null whereClause removes every row, as deleteAll
        // does.
        return database.delete(tableName, whereClause, whereArgs);
    }
}
