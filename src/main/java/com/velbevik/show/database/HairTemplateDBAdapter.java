/*
 * Keeps hair templates in the hairtemplate SQLite table and converts its rows back into
 * HairTemplateInfo objects. An adapter wraps one SQLiteDatabase supplied by the caller;
 * createTable must run before rows are written, query returns every column, and
 * parseHairTemplateInfo reads the cursor's current row by column name. The table has its own _id
 * key plus a separate id column, and only the latter reaches the parsed object. Flags are stored
 * as integers and read back as booleans.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.HairTemplateInfo;

public class HairTemplateDBAdapter {
	
	public static final String columnId = "_id";
    /**
     * Column literally named id, distinct from the _id key; parseHairTemplateInfo copies this one
     * into setId and never reads _id.
     */
    public static final String columnServerId = "id";
    public static final String columnName = "name";
    public static final String columnCategory = "category";
    public static final String columnLocalDir = "local_dir";
    public static final String columnUrl = "url";
    public static final String columnIconUrl = "icon_url";
    public static final String columnThumbUrl = "thumb_url";
    public static final String columnBigThumbUrl = "big_thumb_url";
    public static final String columnDateDownloaded = "date_downloaded";
    public static final String columnDateUsed = "date_used";
    public static final String columnIsAsset = "is_asset";
    public static final String columnIsUsed = "is_used";
    public static final String columnIsPromotion = "is_promotion";
    public static final String columnCanChangeColor = "can_change_color";
    public static final String columnRemain1 = "remain_1";
    public static final String columnRemain2 = "remain_2";
    public static final String columnRemain3 = "remain_3";
    public static final String columnRemain4 = "remain_4";

    private static final String defaultTableName = "hairtemplate";
    public static final String tableName = defaultTableName;
    public static final Uri CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + tableName);
    public static final Uri RELATIVE_URI = Uri.parse(tableName);
    public static final String idPath = tableName + "/id/";
    public static final Uri ID_CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + idPath);

    /**
     * All nineteen columns in create order, so every column parseHairTemplateInfo looks up is
     * present in query results.
     */
    private static final String[] projection = new String[]{columnId, columnServerId, columnName,
                    columnCategory, columnLocalDir, columnUrl, columnIconUrl, columnThumbUrl,
                    columnBigThumbUrl, columnDateDownloaded, columnDateUsed, columnIsAsset,
                    columnIsUsed, columnIsPromotion, columnCanChangeColor,
                    columnRemain1, columnRemain2, columnRemain3, columnRemain4};
    
    /**
     * Shared by all instance methods; this class neither opens nor closes it.
     */
    private final SQLiteDatabase database;
    
    public HairTemplateDBAdapter(final SQLiteDatabase database) {
        this.database = database;
    }
    
    /**
     * Fills a HairTemplateInfo from the row the cursor is on, looking each column up by name.
     * Columns missing from the cursor or NULL in the row are skipped, leaving that field as the
     * object holds it after construction. The id, category and flags are read with getInt, the two
     * dates with getLong, and the rest as strings. The _id and remain columns are ignored, and a
     * null cursor gives null.
     */
    public static HairTemplateInfo parseHairTemplateInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        int columnIndex = -1;
        HairTemplateInfo template = new HairTemplateInfo();
        
        columnIndex = cursor.getColumnIndex(columnServerId);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setId(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(columnName);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setName(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnCategory);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setCategory(cursor.getInt(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnLocalDir);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setLocalDir(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setUrl(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnIconUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setIconUrl(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnThumbUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setThumbUrl(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex(columnBigThumbUrl);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setBigThumbUrl(cursor.getString(columnIndex));
        }
        
        // date_downloaded and date_used are declared TEXT but read with getLong, so they must hold
        // numeric text. SQLite converts a value such as 1700 to the number, while non-numeric text
        // reads as 0.
        columnIndex = cursor.getColumnIndex(columnDateDownloaded);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setDateDownloaded(cursor.getLong(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(columnDateUsed);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setDateUsed(cursor.getLong(columnIndex));
        }

        // Only the stored value 1 counts as true, so 0, 2 and -1 all give false; the three flags
        // below follow the same rule.
        columnIndex = cursor.getColumnIndex(columnIsAsset);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setAsset((cursor.getInt(columnIndex) == 1));
        }
        
        columnIndex = cursor.getColumnIndex(columnIsUsed);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setUsed((cursor.getInt(columnIndex) == 1));
        }
        
        columnIndex = cursor.getColumnIndex(columnIsPromotion);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setPromotion((cursor.getInt(columnIndex) == 1));
        }
        
        columnIndex = cursor.getColumnIndex(columnCanChangeColor);
        if ((columnIndex != -1) && !cursor.isNull(columnIndex)) {
        	template.setCanChangeColor((cursor.getInt(columnIndex) == 1));
        }

        return template;
    }
    
    /**
	 * 创建数据表
	 */
	public void createTable() {
		// INTEGER PRIMARY KEY lets SQLite assign _id, and the flag columns are INTEGER to hold 0
		// or 1. Plain CREATE TABLE throws SQLException if the table already exists.
		String createTable = "CREATE TABLE " + tableName
				+ " (" + columnId + " INTEGER PRIMARY KEY,"
				+ columnServerId + " INTEGER,"
				+ columnName + " TEXT,"
				+ columnCategory + " INTEGER,"
				+ columnLocalDir + " TEXT,"
				+ columnUrl + " TEXT,"
				+ columnIconUrl + " TEXT,"
				+ columnThumbUrl + " TEXT,"
				+ columnBigThumbUrl + " TEXT,"
				+ columnDateDownloaded + " TEXT,"
				+ columnDateUsed + " TEXT,"
				+ columnIsAsset + " INTEGER,"
				+ columnIsUsed + " INTEGER,"
				+ columnIsPromotion + " INTEGER,"
				+ columnCanChangeColor + " INTEGER,"
				+ columnRemain1 + " TEXT,"
				+ columnRemain2 + " TEXT,"
				+ columnRemain3 + " TEXT,"
				+ columnRemain4 + " TEXT"
				+ ");";
		database.execSQL(createTable);
	}
	
	public void dropTable() {
		// IF EXISTS lets this succeed when the table is absent, so dropping and then calling
		// createTable rebuilds it empty.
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
        // Always selects the full projection; a null selection returns all rows, and the caller
        // must close the cursor.
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }
    
    /**
     * 增值数据
     */
    public Uri insert(ContentValues values) {
        // Copies the caller's values so they stay unchanged. A null argument becomes an empty set,
        // which the insert rejects without a null-column hack, leading to the exception below.
        ContentValues val = (values != null) ? new ContentValues(values) : new ContentValues();

        long rowId = database.insert(tableName, null, val);
        // insert returns -1 on failure instead of throwing, so that result is converted into an
        // SQLException naming the table.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + tableName + " table.");
        }

        // The returned URI is ID_CONTENT_URI plus the row id, e.g. row 3 gives a URI ending in
        // hairtemplate/id/3.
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
