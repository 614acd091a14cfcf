/*
 * Reads and edits face rows held by the media content provider, either as a position-indexed
 * snapshot or through static helpers that address one face by id. create builds an instance and
 * fills items once through loadItems; the position getters then read only that in-memory list, and
 * release empties it. Static helpers update or delete single rows through ContentUris-appended
 * face ids and use queryInt for one-column reads. hasFaces and getFaceRects first resolve a file
 * path to an image id through MediaStore. Face data values double as file names under basePath,
 * which deleteImageFaces removes before it deletes the rows.
 */
package com.velbevik.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.velbevik.provider.Columns.BaseColumns;
import com.velbevik.provider.Columns.FaceColumns;

import java.io.File;
import java.util.ArrayList;

public class FaceList extends List {
	/**
	 * The defaults match the fallbacks the position getters return for a missing item: ids 0,
	 * personId and recommendedId 1, faceData -1.
	 */
	public static class FaceItem {
		public int id = 0;
		public int imageId = 0;
		public int personId = 1;
		public int recommendedId = 1;
		public int faceData = -1;
	}

	private static String basePath;

	static {
		basePath = null;
		// Face data files live at basePath + "/" + faceData; there is no trailing slash, so every
		// caller adds one.
		basePath = "/sdcard/.face";
	}

	/**
	 * Returns the _ID of the first MediaStore image whose DATA equals filePath exactly, or 0 when
	 * no row matches, the cursor is null or the query throws.
	 */
	private static int findImageId(ContentResolver cr, String filePath) {
		int id = 0;

		String[] projections = new String[] { ImageColumns._ID };
		String where = new String(MediaColumns.DATA + "=?");

		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projections, where, new String[] { filePath }, null);
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return id;
	}

	/**
	 * Reads face_count for the resolved image through raw SQL. Any value other than -1 gives true,
	 * so a scanned image with 0 faces still yields true. An unknown path or a missing files row
	 * gives false.
	 */
	public static boolean hasFaces(ContentResolver cr, String filePath) {
		int id = findImageId(cr, filePath);
		if (id <= 0) {
			return false;
		}

		boolean ret = false;
		Uri uri = Columns.rawSqlUri.buildUpon()
				.appendPath(Columns.mainPath).build();
		String sql = "select " + Columns.FileColumns.faceCountColumn
				+ " from files where " + Columns.BaseColumns.idColumn + '='
				+ id;
		// appendEncodedPath inserts the statement as it stands; for image 42 the segment is
		// "select face_count from files where _id=42".
		uri = uri.buildUpon().appendEncodedPath(sql).build();

		Cursor cursor = null;
		try {
			cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getInt(0) != -1;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}

	/**
	 * Returns one Rect per face row of the image, in cursor order, or null when the image is
	 * unknown or has no face rows.
	 */
	public static Rect[] getFaceRects(ContentResolver cr, String filePath) {
		int id = findImageId(cr, filePath);
		if (id <= 0) {
			return null;
		}

		Rect[] rects = null;
		Cursor cursor = null;
		try {
			String where = new String(MediaColumns.DATA + "='" + filePath + "'");
			String[] projections1 = new String[] { ImageColumns._ID };
			String[] projections2 = new String[] { FaceColumns.posLeftColumn,
					FaceColumns.posTopColumn,
					FaceColumns.posRightColumn,
					FaceColumns.posBottomColumn,
					};
			where = FaceColumns.imageIdColumn + "=" + id;
			// For image 42 the selection is "image_id=42"; the projected columns map by index to
			// left, top, right, bottom.
			cursor = cr.query(Columns.externalFacesUri, projections2, where, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int cnt = cursor.getCount();
				if (cnt > 0) {
					// The array is sized from getCount before iterating, so index stays below cnt.
					rects = new Rect[cnt];
					int index = 0;
					do {
						rects[index] = new Rect();
						rects[index].left = cursor.getInt(0);
						rects[index].top = cursor.getInt(1);
						rects[index].right = cursor.getInt(2);
						rects[index].bottom = cursor.getInt(3);
						index++;
					} while (cursor.moveToNext());
					return rects;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// on failure, whatever was read so far is returned
		return rects;
	}

	/**
	 * A snapshot filled once by loadItems in person_id order; it is not refreshed from the
	 * provider afterwards.
	 */
	private ArrayList<FaceItem> items = new ArrayList<FaceItem>();

	/**
	 * A value of 0 for person or image means no filter on it; with both 0 the selection and args
	 * stay null and every face row is loaded. Rows are appended to items, which is not cleared
	 * here.
	 */
	private void loadItems(int person, int image) {
		ContentResolver resolver = context.getContentResolver();
		String[] projections = new String[] { FaceColumns.idColumn,
				FaceColumns.imageIdColumn, FaceColumns.personIdColumn,
				FaceColumns.recommendedIdColumn, FaceColumns.faceDataColumn };

		String selection = null;
		String order = FaceColumns.personIdColumn;
		String args[] = null;
		StringBuilder sb = null;
		// With person 5 and image 42 this becomes "recommended_id=? and image_id=?" with args
		// {"5","42"}; the group offset is not applied on this branch.
		if (person != 0 && image != 0) {
			sb = new StringBuilder(FaceColumns.recommendedIdColumn);
			sb.append("=? and ");
			sb.append(FaceColumns.imageIdColumn);
			sb.append("=?");
			args = new String[] { String.valueOf(person), String.valueOf(image) };
		} else if (person != 0) {
			// ids from 1000000 upward refer to a face group
			if (person >= 1000000) {
				// For person 1000003 this becomes "group_id=? and recommended_id=1" with arg "3",
				// so only faces of group 3 whose recommended id is 1 are loaded.
				sb = new StringBuilder(FaceColumns.groupIdColumn);
				sb.append("=? and ");
				sb.append(FaceColumns.recommendedIdColumn);
				sb.append('=');
				sb.append(1);
				args = new String[] { String.valueOf(person - 1000000) };
			} else {
				sb = new StringBuilder(FaceColumns.recommendedIdColumn);
				sb.append("=?");
				args = new String[] { String.valueOf(person) };
			}
		} else if (image != 0) {
			sb = new StringBuilder(FaceColumns.imageIdColumn);
			sb.append("=?");
			args = new String[] { String.valueOf(image) };
		}

		if (sb != null) {
			selection = sb.toString();
		}

		Cursor cursor = resolver.query(Columns.externalFacesUri, projections,
				selection, args, order);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						FaceItem item = new FaceItem();
						item.id = cursor.getInt(0);
						item.imageId = cursor.getInt(1);
						item.personId = cursor.getInt(2);
						item.recommendedId = cursor.getInt(3);
						item.faceData = cursor.getInt(4);
						items.add(item);
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
	}

	private void clearItems() {
		items.clear();
	}

	/**
	 * Returns null for a null context, so each instance holds a non-null context; loading happens
	 * once, here.
	 */
	public static FaceList create(Context context, int person, int image) {
		FaceList list = null;
		if (context != null) {
			list = new FaceList(context);
			list.loadItems(person, image);
		}

		return list;
	}

	/**
	 * The list stays usable after release but reports a count of 0.
	 */
	public static void release(FaceList list) {
		if (list != null) {
			list.clearItems();
		}
	}

	/**
	 * Callers must pass pos >= 0; only a pos past the end yields null.
	 */
	public FaceItem getItem(int pos) {
		return pos < items.size() ? items.get(pos) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getId(int pos) {
		FaceItem item = getItem(pos);
		return item != null ? item.id : 0;
	}

	@Override
	public void notifyChanged(int pos) {

	}

	public int getRecommendedId(int pos) {
		FaceItem item = getItem(pos);
		return item != null ? item.recommendedId : 1;
	}

	public int getPersonId(int pos) {
		FaceItem item = getItem(pos);
		return item != null ? item.personId : 1;
	}

	public int getImageId(int pos) {
		FaceItem item = getItem(pos);
		return item != null ? item.imageId : 0;
	}

	public int getFaceData(int pos) {
		FaceItem item = getItem(pos);
		return item != null ? item.faceData : -1;
	}

	/**
	 * Reads one face by row id; returns null for a null context, a null cursor or no row.
	 */
	public static Rect getFaceRect(Context context, int faceId) {
		Rect result = null;
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			String[] projections = new String[] { FaceColumns.posLeftColumn,
					FaceColumns.posTopColumn, FaceColumns.posRightColumn,
					FaceColumns.posBottomColumn };

			Cursor cursor = resolver.query(ContentUris.withAppendedId(
					Columns.externalFacesUri, faceId), projections, null, null,
					null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = new Rect();
						result.left = cursor.getInt(0);
						result.top = cursor.getInt(1);
						result.right = cursor.getInt(2);
						result.bottom = cursor.getInt(3);
					}
				} finally {
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * Setting recommended_id as well makes the face match a person filter in loadItems, which
	 * compares against recommended_id, not person_id.
	 */
	public static void assignPerson(Context context, int faceId, int personId) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			ContentValues values = new ContentValues();
			values.put(Columns.FaceColumns.personIdColumn, personId);
			values.put(Columns.FaceColumns.recommendedIdColumn, personId);
			resolver.update(uri, values, null, null);
		}
	}

	/**
	 * recommended_id is left unchanged, so loadItems with this person finds the face only if
	 * recommended_id already equals personId.
	 */
	public static void setPersonId(Context context, int faceId, int personId) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			ContentValues values = new ContentValues();
			values.put(Columns.FaceColumns.personIdColumn, personId);
			resolver.update(uri, values, null, null);
		}
	}

	/**
	 * Only the provider row is deleted; unlike deleteImageFaces, no file under basePath is removed
	 * here.
	 */
	public static void deleteFace(Context context, int faceId) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			resolver.delete(uri, null, null);
		}
	}

	/**
	 * A null context gives 1, but a missing row gives queryInt's 0.
	 */
	public static int getRecommendedIdOf(Context context, int faceId) {
		if (context == null) {
			return 1;
		} else {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			return queryInt(uri, Columns.FaceColumns.recommendedIdColumn,
					resolver);
		}
	}

	public static int getPersonIdOf(Context context, int faceId) {
		if (context == null) {
			return 1;
		} else {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			return queryInt(uri, Columns.FaceColumns.personIdColumn, resolver);
		}
	}

	/**
	 * A null context gives -1, while a missing row gives 0 from queryInt.
	 */
	public static int getFaceDataOf(Context context, int faceId) {
		if (context == null) {
			return -1;
		} else {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			return queryInt(uri, Columns.FaceColumns.faceDataColumn, resolver);
		}
	}

	public static int getFaceDataFor(ContentResolver resolver, int faceId) {
		if (resolver == null) {
			return -1;
		} else {
			Uri uri = ContentUris.withAppendedId(Columns.externalFacesUri,
					faceId);
			return queryInt(uri, Columns.FaceColumns.faceDataColumn, resolver);
		}
	}

	/**
	 * Face data 17 gives basePath + "/17". A -1 result gives null, but a missing row yields 0 and
	 * so the path basePath + "/0".
	 */
	public static String getFacePath(Context context, int faceId) {
		if (basePath == null) {
			return null;
		} else {
			int id = getFaceDataOf(context, faceId);
			if (id == -1) {
				return null;
			} else {
				return basePath + "/" + id;
			}
		}
	}

	/**
	 * Unlike getFacePath, -1 is not filtered out, so a null resolver gives a path ending in "/-1".
	 */
	public static String getFacePathFor(ContentResolver resolver, int faceId) {
		if (basePath == null) {
			return null;
		} else {
			int id = getFaceDataFor(resolver, faceId);
			return basePath + "/" + id;
		}
	}

	public static void deleteImageFaces(Context context, int imageId) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			String[] projections = new String[] { Columns.FaceColumns.faceDataColumn, };
			String selection = Columns.FaceColumns.imageIdColumn + "=?";
			String[] args = new String[] { String.valueOf(imageId), };
			Cursor cursor = null;
			int[] faceDatas = null;
			try {
				// The face_data values are read before any deletion, because they cannot be
				// queried once the rows are gone.
				cursor = resolver.query(Columns.externalFacesUri, projections,
						selection, args, null);
				if (cursor != null && cursor.moveToFirst()) {
					// The array is sized from getCount, so the loop writes each slot once.
					faceDatas = new int[cursor.getCount()];
					int index = 0;
					do {
						faceDatas[index++] = cursor.getInt(0);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// remove the stored face data files before the rows
			if (faceDatas != null) {
				for (int i = 0; i < faceDatas.length; i++) {
					String filePath = basePath + "/" + faceDatas[i];
					File file = new File(filePath);
					// isFile skips missing paths and directories; the result of delete is ignored,
					// so row deletion goes ahead even if a file remains.
					if (file.isFile()) {
						file.delete();
					}
				}
			}

			selection = Columns.FaceColumns.imageIdColumn + "=?";
			args = new String[] { String.valueOf(imageId), };
			resolver.delete(Columns.externalFacesUri, selection, args);
		}
	}

	/**
	 * Counts rows of the files table whose media_type is 1, the MediaStore image type, whose
	 * format is 14337 and whose face_count is -1. Returns 0 when the cursor is null or empty; the
	 * loop keeps the value of the last row read.
	 */
	public static int countUnscannedImages(Context context) {
		int count = 0;

		Uri uri = mainUri
				.buildUpon()
				.appendEncodedPath(
						"select count("
								+ BaseColumns.idColumn
								+ ") from "
								+ "files where media_type=1 and format=14337 and "
								+ Columns.FileColumns.faceCountColumn
								+ "=-1").build();
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					count = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Private, so create is the only way to build an instance.
	 */
	private FaceList(Context context) {
		this.context = context;
	}
}
