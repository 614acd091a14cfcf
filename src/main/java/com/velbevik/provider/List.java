/*
 * Base for position-indexed lists backed by the media provider; subclasses supply count,
 * per-position id and change handling, and set the shared context. queryString and queryInt read
 * the first column of the first row of a one-column query and return null or 0 when any argument
 * is null, the cursor is null or no row matches.
 */
package com.velbevik.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class List {
	protected Context context = null;

	public abstract int getCount();

	public abstract int getId(int pos);

	public abstract void notifyChanged(int pos);

	/**
	 * The raw SQL base with "main" appended; callers append an SQL statement as an encoded path
	 * segment.
	 */
	public static final Uri mainUri = Columns.rawSqlUri.buildUpon()
			.appendPath(Columns.mainPath).build();

	protected static String queryString(Uri uri, String projection,
			ContentResolver resolver) {
		if (uri == null || projection == null || resolver == null) {
			return null;
		} else {
			String result = null;
			Cursor cursor = resolver.query(uri,
					new String[] { projection }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}

			return result;
		}
	}

	protected static int queryInt(Uri uri, String projection,
			ContentResolver resolver) {
		if (uri == null || projection == null || resolver == null) {
			return 0;
		} else {
			int result = 0;
			Cursor cursor = resolver.query(uri,
					new String[] { projection }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = cursor.getInt(0);
					}
				} finally {
					cursor.close();
				}
			}

			return result;
		}
	}
}
