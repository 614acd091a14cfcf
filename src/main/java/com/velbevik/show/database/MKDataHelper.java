/*
 * Static helpers that read and write five content-provider tables (templates, hair templates,
 * makeup templates, detect images and daily makeups) through a ContentResolver. Query methods hand
 * back raw cursors that the caller must close, while the has/get helpers open a cursor by key,
 * read at most the first row and close it themselves. Each save method first checks whether a row
 * with the same key exists, then builds either an insert or a keyed update and sends that single
 * operation as a batch to the provider authority. The save methods are static synchronized, so
 * they all share one lock on the class and run one at a time within a process.
 */
package com.velbevik.show.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.DetectImageInfo;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.LogUtils;

import java.util.ArrayList;

/**
 * Holds no state beyond the log tag; every method takes the ContentResolver it works through, so
 * callers choose which resolver is used.
 */
public class MKDataHelper
{

	/**
	 * Tag for the debug log lines written when a lookup or batch throws; those errors are logged
	 * and not rethrown.
	 */
	private final static String TAG = MKDataHelper.class.getSimpleName();

	/**
	 * Returns every template row, newest download first; the caller owns the cursor, which
	 * ContentResolver may return as null, and must close it.
	 */
	public static Cursor queryTemplates(ContentResolver contentResolver)
	{
		return contentResolver.query(TemplateDBAdapter.CONTENT_URI, null, null, null,
				"date_downloaded DESC");
	}

	public static Cursor queryTemplatesByCategory(ContentResolver contentResolver, int category)
	{
		// Both placeholders are bound from selectionArgs in order; the promotion test is the
		// literal string "0", so only rows whose is_promotion holds 0 are returned.
		String selection = "category=? AND is_promotion=?";
		// Selection arguments must be strings, so the int category is turned into text by
		// concatenation; for category 3 the args are {"3", "0"}.
		String[] selectionArgs =
		{ "" + category, "0" };
		return contentResolver.query(TemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
				"date_downloaded DESC");
	}

	public static Cursor queryTemplateById(ContentResolver contentResolver, int id)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		// No sort order is given since the id is used as a single-row key; callers read only the
		// first row.
		return contentResolver.query(TemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Resolves a template's local directory by id, returning null when no row matches, when the
	 * row cannot be turned into a TemplateInfo, or when reading throws.
	 */
	public static String getTemplateLocalDir(ContentResolver contentResolver, int id)
	{
		String localDir = null;
		Cursor cursor = queryTemplateById(contentResolver, id);
		try
		{
			// moveToNext on a fresh cursor moves to the first row and returns false for an empty
			// result, so this reads only the first match.
			if (cursor != null && cursor.moveToNext())
			{
				TemplateInfo templateInfo = TemplateDBAdapter.cursorToInfo(cursor);
				if (templateInfo != null)
				{
					localDir = templateInfo.getLocalDir();
				}
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			// Closing here covers every exit path, including the logged exception, so the cursor
			// is released even when parsing fails.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return localDir;
	}

	/**
	 * Upserts one template keyed by id. Holding the class lock across the existence check and the
	 * batch keeps two save calls in this process from both seeing no row and both inserting. A
	 * null argument does nothing.
	 */
	public static synchronized void saveTemplate(ContentResolver contentResolver, TemplateInfo templateInfo)
	{
		if (templateInfo != null)
		{
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			// hasTemplate also reports false when its query throws, so a failed lookup leads to an
			// insert rather than an update.
			if (!hasTemplate(contentResolver, templateInfo.getId()))
			{
				operations.add(buildTemplateInsertOperation(templateInfo));
			}
			else
			{
				operations.add(buildTemplateUpdateOperation(templateInfo));
			}
			try
			{
				// The list holds exactly one operation here; failures are only logged, so the
				// caller gets no signal that the row was not written.
				contentResolver.applyBatch("com.velbevik.provider.mkxj", operations);
			} catch (RemoteException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			} catch (OperationApplicationException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Passing a null selection removes every row of the template table.
	 */
	public static void deleteAllTemplates(ContentResolver contentResolver)
	{
		contentResolver.delete(TemplateDBAdapter.CONTENT_URI, null, null);
	}

	public static boolean deleteTemplate(ContentResolver contentResolver, int id)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		// True when at least one row went away; an id that matches no row gives false.
		return contentResolver.delete(TemplateDBAdapter.CONTENT_URI, selection, selectionArgs) > 0;
	}

	/**
	 * Reports whether any row carries this id; a null cursor, an empty result or an exception all
	 * give false.
	 */
	public static boolean hasTemplate(ContentResolver contentResolver, int id)
	{
		Cursor cursor = queryTemplateById(contentResolver, id);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	private static ContentProviderOperation buildTemplateInsertOperation(TemplateInfo templateInfo)
	{
		// The insert writes the id column explicitly, so the stored key is the one the
		// TemplateInfo carries.
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(TemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", templateInfo.getId());
		builder.withValue("local_dir", templateInfo.getLocalDir());
		builder.withValue("url", templateInfo.getUrl());
		builder.withValue("category", templateInfo.getCategory());
		builder.withValue("date_downloaded", templateInfo.getDateDownloaded());
		builder.withValue("date_published", templateInfo.getDatePublished());
		builder.withValue("is_promotion", templateInfo.isPromotion());
		return builder.build();
	}

	private static ContentProviderOperation buildTemplateUpdateOperation(TemplateInfo templateInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(TemplateDBAdapter.CONTENT_URI);
		// The update matches on the id in the selection instead of writing it as a value, so the
		// key column itself is never changed; every other column is overwritten with the object's
		// current fields.
		builder.withSelection("id=?",
				new String[]
				{ "" + templateInfo.getId() });
		builder.withValue("local_dir", templateInfo.getLocalDir());
		builder.withValue("url", templateInfo.getUrl());
		builder.withValue("category", templateInfo.getCategory());
		builder.withValue("date_downloaded", templateInfo.getDateDownloaded());
		builder.withValue("date_published", templateInfo.getDatePublished());
		builder.withValue("is_promotion", templateInfo.isPromotion());
		return builder.build();
	}

	/**
	 * Hair template counterpart of saveTemplate, keyed by id and sharing the same class lock, so a
	 * hair save waits for any other save in progress.
	 */
	public static synchronized void saveHairTemplate(ContentResolver contentResolver,
			HairTemplateInfo hairTemplateInfo)
	{
		if (hairTemplateInfo != null)
		{
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (!hasHairTemplate(contentResolver, hairTemplateInfo.getId()))
			{
				operations.add(buildHairTemplateInsertOperation(hairTemplateInfo));
			}
			else
			{
				operations.add(buildHairTemplateUpdateOperation(hairTemplateInfo));
			}
			try
			{
				contentResolver.applyBatch("com.velbevik.provider.mkxj", operations);
			} catch (RemoteException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			} catch (OperationApplicationException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Marks a hair template as used or unused and returns true when a row was changed. Marking
	 * used stamps date_used with the current time in milliseconds; clearing it leaves date_used as
	 * it was, so a template used at time 1000 and then cleared still holds 1000.
	 */
	public static boolean updateHairTemplateUsed(ContentResolver contentResolver, int id, boolean isUsed)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		ContentValues updateValues = new ContentValues();
		if (isUsed)
		{
			updateValues.put("is_used", true);
			updateValues.put("date_used", System.currentTimeMillis());
		}
		else
		{
			updateValues.put("is_used", false);
		}
		return contentResolver
				.update(HairTemplateDBAdapter.CONTENT_URI, updateValues, selection, selectionArgs) > 0;
	}

	/**
	 * Writes all fourteen columns, including date_used and is_used as held on the object, so an
	 * insert can start a template in the used state.
	 */
	private static ContentProviderOperation buildHairTemplateInsertOperation(HairTemplateInfo hairTemplateInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(HairTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", hairTemplateInfo.getId());
		builder.withValue("name", hairTemplateInfo.getName());
		builder.withValue("category", hairTemplateInfo.getCategory());
		builder.withValue("local_dir", hairTemplateInfo.getLocalDir());
		builder.withValue("url", hairTemplateInfo.getUrl());
		builder.withValue("icon_url", hairTemplateInfo.getIconUrl());
		builder.withValue("thumb_url", hairTemplateInfo.getThumbUrl());
		builder.withValue("big_thumb_url", hairTemplateInfo.getBigThumbUrl());
		builder.withValue("date_downloaded", hairTemplateInfo.getDateDownloaded());
		builder.withValue("date_used", hairTemplateInfo.getDateUsed());
		builder.withValue("is_asset", hairTemplateInfo.isAsset());
		builder.withValue("is_used", hairTemplateInfo.isUsed());
		builder.withValue("is_promotion", hairTemplateInfo.isPromotion());
		builder.withValue("can_change_color", hairTemplateInfo.canChangeColor());
		return builder.build();
	}

	private static ContentProviderOperation buildHairTemplateUpdateOperation(HairTemplateInfo hairTemplateInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(HairTemplateDBAdapter.CONTENT_URI);
		// Selection by id leaves the key untouched; the values below replace all other columns,
		// including is_used and date_used, so a later save overwrites whatever
		// updateHairTemplateUsed set with the object's own values.
		builder.withSelection("id=?", new String[]
		{ "" + hairTemplateInfo.getId() });

		builder.withValue("name", hairTemplateInfo.getName());
		builder.withValue("category", hairTemplateInfo.getCategory());
		builder.withValue("local_dir", hairTemplateInfo.getLocalDir());
		builder.withValue("url", hairTemplateInfo.getUrl());
		builder.withValue("icon_url", hairTemplateInfo.getIconUrl());
		builder.withValue("thumb_url", hairTemplateInfo.getThumbUrl());
		builder.withValue("big_thumb_url", hairTemplateInfo.getBigThumbUrl());
		builder.withValue("date_downloaded", hairTemplateInfo.getDateDownloaded());
		builder.withValue("date_used", hairTemplateInfo.getDateUsed());
		builder.withValue("is_asset", hairTemplateInfo.isAsset());
		builder.withValue("is_used", hairTemplateInfo.isUsed());
		builder.withValue("is_promotion", hairTemplateInfo.isPromotion());
		builder.withValue("can_change_color", hairTemplateInfo.canChangeColor());
		return builder.build();
	}

	/**
	 * Same existence test as hasTemplate, against the hair template table.
	 */
	public static boolean hasHairTemplate(ContentResolver contentResolver, int id)
	{
		Cursor cursor = queryHairTemplateById(contentResolver, id);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	public static Cursor queryHairTemplateById(ContentResolver contentResolver, int id)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		return contentResolver
				.query(HairTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
	}

	public static Cursor queryHairTemplatesByCategory(ContentResolver contentResolver, int category)
	{
		// Same filter as queryTemplatesByCategory, applied to the hair template table.
		String selection = "category=? AND is_promotion=?";
		String[] selectionArgs =
		{ "" + category, "0" };
		return contentResolver
				.query(HairTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
						"date_downloaded DESC");
	}

	/**
	 * Unlike the template and makeup variants, rows here are parsed with parseHairTemplateInfo;
	 * null comes back for no match, an unparsable row or a thrown error.
	 */
	public static String getHairTemplateLocalDir(ContentResolver contentResolver, int id)
	{
		String localDir = null;
		Cursor cursor = queryHairTemplateById(contentResolver, id);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				HairTemplateInfo hairTemplateInfo = HairTemplateDBAdapter.parseHairTemplateInfo(cursor);
				if (hairTemplateInfo != null)
				{
					localDir = hairTemplateInfo.getLocalDir();
				}
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return localDir;
	}

	/**
	 * Non-promotion hair templates sorted oldest download first, the reverse of the other hair
	 * queries.
	 */
	public static Cursor queryHairTemplatesNotPromotion(ContentResolver contentResolver)
	{
		String selection = "is_promotion=?";
		String[] selectionArgs =
		{ "0" };
		return contentResolver.query(HairTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
				"date_downloaded ASC");
	}

	public static Cursor queryRecentlyUsedHairTemplates(ContentResolver contentResolver)
	{
		// Both filters are literal strings, "1" for used and "0" for promotion, so only used,
		// non-promotion rows appear, most recently used first; with 15 matches, only the 10 with
		// the largest date_used come back.
		String selection = "is_used=? AND is_promotion=?";
		String[] selectionArgs =
		{ "1", "0" };
		// the row limit rides on the sort order clause
		return contentResolver.query(HairTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
				"date_used DESC LIMIT 10");

	}

	/**
	 * Empties the hair template table.
	 */
	public static void deleteAllHairTemplates(ContentResolver contentResolver)
	{
		contentResolver.delete(HairTemplateDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Deletes by id and returns true only when at least one row was removed.
	 */
	public static boolean deleteHairTemplate(ContentResolver contentResolver, int id)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		return contentResolver.delete(HairTemplateDBAdapter.CONTENT_URI, selection, selectionArgs) > 0;
	}

	/**
	 * Makeup templates filtered by type, newest download first; the type int becomes a one-element
	 * string argument.
	 */
	public static Cursor queryMakeupTemplatesByType(ContentResolver mContentResolver, int mType)
	{
		String selection = "type=?";
		String[] selectionArgs =
		{ "" + mType };
		return mContentResolver
				.query(MakeupTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
						"date_downloaded DESC");
	}

	public static Cursor queryMakeupTemplateById(ContentResolver contentResolver, int id)
	{
		String selection = "id=?";
		String[] selectionArgs =
		{ "" + id };
		return contentResolver.query(MakeupTemplateDBAdapter.CONTENT_URI, null, selection, selectionArgs,
				null);
	}

	/**
	 * Same lookup as getTemplateLocalDir but against the makeup table, parsed with
	 * MakeupTemplateDBAdapter.cursorToInfo.
	 */
	public static String getMakeupTemplateLocalDir(ContentResolver contentResolver, int id)
	{
		String localDir = null;
		Cursor cursor = queryMakeupTemplateById(contentResolver, id);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				MakeupTemplateInfo templateInfo = MakeupTemplateDBAdapter.cursorToInfo(cursor);
				if (templateInfo != null)
				{
					localDir = templateInfo.getLocalDir();
				}
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return localDir;
	}

	/**
	 * Upsert of a makeup template keyed by id, under the same class lock as the other saves.
	 */
	public static synchronized void saveMakeupTemplate(ContentResolver contentResolver,
			MakeupTemplateInfo templateInfo)
	{
		if (templateInfo != null)
		{
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (!hasMakeupTemplate(contentResolver, templateInfo.getId()))
			{
				operations.add(buildMakeupTemplateInsertOperation(templateInfo));
			}
			else
			{
				operations.add(buildMakeupTemplateUpdateOperation(templateInfo));
			}
			try
			{
				contentResolver.applyBatch("com.velbevik.provider.mkxj", operations);
			} catch (RemoteException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			} catch (OperationApplicationException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			}
		}
	}

	public static boolean hasMakeupTemplate(ContentResolver contentResolver, int id)
	{
		Cursor cursor = queryMakeupTemplateById(contentResolver, id);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Removes every makeup template whose islock column equals "1"; rows with any other value
	 * stay.
	 */
	public static void deleteLockedMakeupTemplates(ContentResolver contentResolver)
	{
		String selection = "islock=?";
		String[] selectionArgs =
		{ "1" };
		contentResolver.delete(MakeupTemplateDBAdapter.CONTENT_URI, selection, selectionArgs);
	}

	/**
	 * The insert writes eight columns, the id included; name, type, package name and lock flag
	 * come from the m-prefixed getters.
	 */
	private static ContentProviderOperation buildMakeupTemplateInsertOperation(MakeupTemplateInfo templateInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(MakeupTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", templateInfo.getId());
		builder.withValue("type", templateInfo.getmType());
		builder.withValue("local_dir", templateInfo.getLocalDir());
		builder.withValue("packagename", templateInfo.getmPackageName());
		builder.withValue("url", templateInfo.getUrl());
		builder.withValue("name", templateInfo.getmName());
		builder.withValue("islock", templateInfo.getmIsLock());
		builder.withValue("date_downloaded",
				templateInfo.getDateDownloaded());
		return builder.build();
	}

	private static ContentProviderOperation buildMakeupTemplateUpdateOperation(MakeupTemplateInfo templateInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(MakeupTemplateDBAdapter.CONTENT_URI);
		// Keyed update on id; the remaining seven columns are all overwritten.
		builder.withSelection("id=?",
				new String[]
				{ "" + templateInfo.getId() });
		builder.withValue("type", templateInfo.getmType());
		builder.withValue("local_dir", templateInfo.getLocalDir());
		builder.withValue("packagename", templateInfo.getmPackageName());
		builder.withValue("url", templateInfo.getUrl());
		builder.withValue("name", templateInfo.getmName());
		builder.withValue("islock", templateInfo.getmIsLock());
		builder.withValue("date_downloaded",
				templateInfo.getDateDownloaded());
		return builder.build();
	}

	/**
	 * All detect image rows, most recently used first by date_last_used.
	 */
	public static Cursor queryDetectImages(ContentResolver contentResolver)
	{
		return contentResolver.query(DetectImageDBAdapter.CONTENT_URI, null, null, null,
				"date_last_used DESC");
	}

	/**
	 * Detect images are keyed by their local file path rather than an int id, so the path is
	 * passed unchanged as the only argument.
	 */
	public static Cursor queryDetectImageByPath(ContentResolver contentResolver, String localPath)
	{
		String selection = "local_path=?";
		String[] selectionArgs =
		{ localPath };
		return contentResolver.query(DetectImageDBAdapter.CONTENT_URI, null, selection, selectionArgs,
				null);
	}

	/**
	 * Upserts one detect image keyed by local path, under the shared class lock. Either branch
	 * stamps date_last_used with the current time, so each save also marks the image as just used.
	 */
	public static synchronized void saveDetectImage(ContentResolver contentResolver, DetectImageInfo detectImage)
	{
		if (detectImage != null)
		{
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (!hasDetectImage(contentResolver, detectImage.getLocalPath()))
			{
				operations.add(buildDetectImageInsertOperation(detectImage));
			}
			else
			{
				operations.add(buildDetectImageUpdateOperation(detectImage));
			}
			try
			{
				contentResolver.applyBatch("com.velbevik.provider.mkxj", operations);
			} catch (RemoteException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			} catch (OperationApplicationException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			}
		}
	}

	public static void deleteAllDetectImages(ContentResolver contentResolver)
	{
		contentResolver.delete(DetectImageDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Deletes rows whose local_path equals the given path exactly; true when any row was removed.
	 */
	public static boolean deleteDetectImage(ContentResolver contentResolver, String localPath)
	{
		String selection = "local_path=?";
		String[] selectionArgs =
		{ localPath };
		return contentResolver.delete(DetectImageDBAdapter.CONTENT_URI, selection, selectionArgs) > 0;
	}

	/**
	 * Same existence test pattern, keyed by local path.
	 */
	public static boolean hasDetectImage(ContentResolver contentResolver, String localPath)
	{
		Cursor cursor = queryDetectImageByPath(contentResolver, localPath);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	private static ContentProviderOperation buildDetectImageInsertOperation(DetectImageInfo detectImage)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(DetectImageDBAdapter.CONTENT_URI);
		builder.withValue("local_path", detectImage.getLocalPath());
		// The detect point array is flattened by Common.joinIntArray into one value for the
		// detect_points column.
		builder.withValue("detect_points",
				Common.joinIntArray(detectImage.getDetectPoints()));
		// The current millisecond time is stored as decimal text rather than as a number.
		builder.withValue("date_last_used", System.currentTimeMillis() + "");
		return builder.build();
	}

	private static ContentProviderOperation buildDetectImageUpdateOperation(DetectImageInfo detectImage)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(DetectImageDBAdapter.CONTENT_URI);
		// Matches on local_path and rewrites only the points and the use time; the path column is
		// left as it was.
		builder.withSelection("local_path=?", new String[]
		{ detectImage.getLocalPath() });
		builder.withValue("detect_points",
				Common.joinIntArray(detectImage.getDetectPoints()));
		builder.withValue("date_last_used", System.currentTimeMillis() + "");
		return builder.build();
	}

	/**
	 * Every daily makeup row in the provider's default order, since no sort is given.
	 */
	public static Cursor queryDailyMakeups(ContentResolver contentResolver)
	{
		return contentResolver.query(DailyMakeupDBAdapter.CONTENT_URI, null, null, null, null);
	}

	/**
	 * Daily makeups are keyed by the string mid, passed unchanged as the only selection argument.
	 */
	public static Cursor queryDailyMakeupByMid(ContentResolver contentResolver, String mid)
	{
		String selection = "mid=?";
		String[] selectionArgs =
		{ mid };
		return contentResolver.query(DailyMakeupDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Upserts a MakeUpInfo keyed by mid under the shared class lock; a null argument is ignored.
	 */
	public static synchronized void saveDailyMakeup(ContentResolver contentResolver, MakeUpInfo makeupInfo)
	{
		if (makeupInfo != null)
		{
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (!hasDailyMakeup(contentResolver, makeupInfo.getMid()))
			{
				operations.add(buildDailyMakeupInsertOperation(makeupInfo));
			}
			else
			{
				operations.add(buildDailyMakeupUpdateOperation(makeupInfo));
			}
			try
			{
				contentResolver.applyBatch("com.velbevik.provider.mkxj", operations);
			} catch (RemoteException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			} catch (OperationApplicationException e)
			{
				LogUtils.debug(TAG, e.getMessage());
			}
		}
	}

	public static boolean hasDailyMakeup(ContentResolver contentResolver, String mid)
	{
		Cursor cursor = queryDailyMakeupByMid(contentResolver, mid);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.debug(TAG, e.getMessage());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	public static void deleteAllDailyMakeups(ContentResolver contentResolver)
	{
		contentResolver.delete(DailyMakeupDBAdapter.CONTENT_URI, null, null);
	}

	private static ContentProviderOperation buildDailyMakeupInsertOperation(MakeUpInfo makeupInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(DailyMakeupDBAdapter.CONTENT_URI);
		builder.withValue("mid", makeupInfo.getMid());
		builder.withValue("name", makeupInfo.getName());
		builder.withValue("icon", makeupInfo.getIcon());
		builder.withValue("shareurl", makeupInfo.getShareurl());
		builder.withValue("description", makeupInfo.getDescription());
		builder.withValue("makeupurl", makeupInfo.getMakeupurl());
		builder.withValue("thumburl", makeupInfo.getThumburl());
		// Author columns are only written when an author is present; with no author the insert
		// leaves them out entirely.
		if (makeupInfo.getAuthor() != null)
		{
			builder.withValue("author_nickname", makeupInfo.getAuthor()
					.getNickname());
			builder.withValue("author_icon", makeupInfo.getAuthor().getIcon());
			builder.withValue("author_level", makeupInfo.getAuthor()
					.getLevel());
		}
		return builder.build();
	}

	private static ContentProviderOperation buildDailyMakeupUpdateOperation(MakeUpInfo makeupInfo)
	{
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(DailyMakeupDBAdapter.CONTENT_URI);
		// Keyed by mid; when the author is null the three author columns are not in the update, so
		// they keep whatever values the row already held.
		builder.withSelection("mid=?", new String[]
		{ makeupInfo.getMid() });
		builder.withValue("name", makeupInfo.getName());
		builder.withValue("icon", makeupInfo.getIcon());
		builder.withValue("shareurl", makeupInfo.getShareurl());
		builder.withValue("description", makeupInfo.getDescription());
		builder.withValue("makeupurl", makeupInfo.getMakeupurl());
		builder.withValue("thumburl", makeupInfo.getThumburl());
		if (makeupInfo.getAuthor() != null)
		{
			builder.withValue("author_nickname", makeupInfo.getAuthor()
					.getNickname());
			builder.withValue("author_icon", makeupInfo.getAuthor().getIcon());
			builder.withValue("author_level", makeupInfo.getAuthor()
					.getLevel());
		}
		return builder.build();
	}

}
