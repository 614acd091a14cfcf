/*
 * Routes content-provider calls for five tables of one SQLite database to per-table adapter
 * classes. A static UriMatcher maps each table's path under the authority to a code. Each public
 * insert, update, delete and query hands off to a private *Data method, which switches on that
 * code, opens the database through the shared helper and calls the matching adapter. Insert,
 * update, delete and applyBatch share one ReentrantLock, while query runs without it. applyBatch
 * takes the lock and runs the platform batch loop inside one SQLite transaction, so the
 * per-operation calls re-enter the lock and can tell that they are part of a batch.
 */
package com.velbevik.show.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MKDataProvider extends ContentProvider {

	public static final String CONTENT_SCHEME = "content://";
	public static final String AUTHORITY = "com.velbevik.provider.mkxj";

	/**
	 * Match codes returned by URI_MATCHER; each one selects a single branch in the four *Data
	 * switches.
	 */
	private static final int TEMPLATE_CODE = 0x01; // 模版表
	private static final int MAKEUP_TEMPLATE_CODE = 0x02; // 补妆表
	private static final int DETECT_IMAGE_CODE = 0x03; // 简检
	private static final int DAILY_MAKEUP_CODE = 0x04; // 每日一靓
	private static final int HAIR_TEMPLATE_CODE = 0x05; // 发型模版表
	private static final String TAG = MKDataProvider.class.getSimpleName();

	/**
	 * NO_MATCH is the root code, so an unregistered URI yields it and reaches each switch's
	 * default branch, which throws IllegalArgumentException.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Each path is the bare table path taken from RELATIVE_URI, so only the exact table URI
		// matches. A URI with more segments, such as the /id/<n> form returned by
		// TemplateDBAdapter.insert, matches no code.
		URI_MATCHER.addURI(AUTHORITY, TemplateDBAdapter.RELATIVE_URI
				.toString(), TEMPLATE_CODE);
		URI_MATCHER.addURI(AUTHORITY, MakeupTemplateDBAdapter.RELATIVE_URI
				.toString(), MAKEUP_TEMPLATE_CODE);
		URI_MATCHER.addURI(AUTHORITY, DetectImageDBAdapter.RELATIVE_URI
				.toString(), DETECT_IMAGE_CODE);
		URI_MATCHER.addURI(AUTHORITY, DailyMakeupDBAdapter.RELATIVE_URI
				.toString(), DAILY_MAKEUP_CODE);
		URI_MATCHER.addURI(AUTHORITY, HairTemplateDBAdapter.RELATIVE_URI
				.toString(), HAIR_TEMPLATE_CODE);
	}

	/**
	 * Created in onCreate and shared by every operation; once closeDatabase sets it to null, no
	 * later call can reach the database.
	 */
	private ManagerDBHelper dbHelper;

	/**
	 * Reentrant so that the insert, update and delete calls made from inside applyBatch can take
	 * it again on the same thread; getHoldCount then reads 2 instead of 1.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened lazily by the first
		// getWritableDatabase call in a *Data method.
		dbHelper = new ManagerDBHelper(getContext());
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays -1 when deleteData throws outside a batch, because the exception is only logged.
		int result = -1;
		lock.lock();

		try {
			result = deleteData(uri, selection, selectionArgs);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
			// Inside applyBatch the lock is held twice; let the batch roll back.
			if (lock.getHoldCount() > 1) {
				// applyBatchInTransaction catches this, skips setTransactionSuccessful, and its
				// endTransaction then rolls back every operation of the batch.
				throw new IllegalStateException(e);
			}
		} finally {
			lock.unlock();
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Unlike delete and update, insert has no hold-count check, so a failure is logged and
		// null is returned whether or not a batch is running.
		Uri newUri = null;
		lock.lock();

		try {
			newUri = insertData(uri, values);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			lock.unlock();
		}
		return newUri;

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Runs without the lock; an unknown URI or a database error is logged and null is
		// returned, so callers must check the cursor for null.
		Cursor queryCursor = null;
		try {
			queryCursor = queryData(uri, projection, selection, selectionArgs,
					sortOrder);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		}
		return queryCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// -1 reports a failure outside a batch; the hold-count test below works the same way as in
		// delete.
		int result = -1;
		lock.lock();

		try {
			result = updateData(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
			// Inside applyBatch the lock is held twice; let the batch roll back.
			if (lock.getHoldCount() > 1) {
				throw new IllegalStateException(e);
			}
		} finally {
			lock.unlock();
		}

		return result;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations) {

		// Held for the whole batch so that no insert, update or delete from another thread can
		// interleave with its operations.
		lock.lock();
		try {
			return applyBatchInTransaction(operations);
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Closes the helper's database and drops the helper; a second call does nothing because of the
	 * null check.
	 */
	public void closeDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * Every branch opens the writable database and wraps it in a new adapter. The initial -1 is
	 * always overwritten or replaced by the default branch's exception.
	 */
	private int deleteData(Uri uri, String selection, String[] selectionArgs) {
		int deleteNum = -1;
		SQLiteDatabase db = null;
		switch (URI_MATCHER.match(uri)) {
		case TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			TemplateDBAdapter tda = new TemplateDBAdapter(db);
			deleteNum = tda.delete(selection, selectionArgs);
			break;

		case MAKEUP_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter mtda = new MakeupTemplateDBAdapter(db);
			deleteNum = mtda.delete(selection, selectionArgs);
			break;
		case DETECT_IMAGE_CODE:
			db = dbHelper.getWritableDatabase();
			DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
			deleteNum = dida.delete(selection, selectionArgs);
			break;
		case DAILY_MAKEUP_CODE:
			db = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
			deleteNum = dmda.delete(selection, selectionArgs);
			break;
		case HAIR_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
			deleteNum = htda.delete(selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("invalide delete data");
		}
		return deleteNum;
	}

	/**
	 * Returns the adapter's row URI; the template and makeup-template adapters throw SQLException
	 * when the row id is not positive, and insert then logs it.
	 */
	private Uri insertData(Uri uri, ContentValues values) {
		Uri newUri = null;
		SQLiteDatabase db = null;
		switch (URI_MATCHER.match(uri)) {
		case TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			TemplateDBAdapter tda = new TemplateDBAdapter(db);
			newUri = tda.insert(values);
			break;
		case MAKEUP_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter mtda = new MakeupTemplateDBAdapter(db);
			newUri = mtda.insert(values);
			break;
		case DETECT_IMAGE_CODE:
			db = dbHelper.getWritableDatabase();
			DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
			newUri = dida.insert(values);
			break;
		case DAILY_MAKEUP_CODE:
			db = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
			newUri = dmda.insert(values);
			break;
		case HAIR_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
			newUri = htda.insert(values);
			break;
		default:
			throw new IllegalArgumentException("invalide insert data");
		}
		return newUri;
	}

	/**
	 * Opens the writable handle even for reads. projection is not passed on, so the template and
	 * makeup-template adapters return their full column lists whatever the caller asks for.
	 */
	private Cursor queryData(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor queryCursor = null;
		SQLiteDatabase db = null;
		switch (URI_MATCHER.match(uri)) {
		case TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			TemplateDBAdapter tda = new TemplateDBAdapter(db);
			queryCursor = tda.query(selection, selectionArgs, sortOrder);
			break;
		case MAKEUP_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter mtda = new MakeupTemplateDBAdapter(db);
			queryCursor = mtda.query(selection, selectionArgs, sortOrder);
			break;
		case DETECT_IMAGE_CODE:
			db = dbHelper.getWritableDatabase();
			DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
			queryCursor = dida.query(selection, selectionArgs, sortOrder);
			break;
		case DAILY_MAKEUP_CODE:
			db = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
			queryCursor = dmda.query(selection, selectionArgs, sortOrder);
			break;
		case HAIR_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
			queryCursor = htda.query(selection, selectionArgs, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("invalide query data");
		}
		return queryCursor;
	}

	/**
	 * Returns the adapter's count of changed rows; with a null selection the update reaches every
	 * row of the table.
	 */
	private int updateData(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateNum = -1;
		SQLiteDatabase db = null;
		switch (URI_MATCHER.match(uri)) {
		case TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			TemplateDBAdapter tda = new TemplateDBAdapter(db);
			updateNum = tda.update(values, selection, selectionArgs);
			break;
		case MAKEUP_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter mtda = new MakeupTemplateDBAdapter(db);
			updateNum = mtda.update(values, selection, selectionArgs);
			break;
		case DETECT_IMAGE_CODE:
			db = dbHelper.getWritableDatabase();
			DetectImageDBAdapter dida = new DetectImageDBAdapter(db);
			updateNum = dida.update(values, selection, selectionArgs);
			break;
		case DAILY_MAKEUP_CODE:
			db = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dmda = new DailyMakeupDBAdapter(db);
			updateNum = dmda.update(values, selection, selectionArgs);
			break;
		case HAIR_TEMPLATE_CODE:
			db = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter htda = new HairTemplateDBAdapter(db);
			updateNum = htda.update(values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("invalide update data");
		}
		return updateNum;
	}

	/**
	 * 事务处理
	 */
	public ContentProviderResult[] applyBatchInTransaction(
			ArrayList<ContentProviderOperation> operations) {

		// Stays null when any operation throws; the exception is then logged, the transaction is
		// not marked successful, and null goes back to the caller.
		ContentProviderResult[] contentProviderResults = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// The base applyBatch calls this provider's insert, update or delete for each
			// operation in order, all on this thread and inside the open transaction.
			contentProviderResults = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			// Commits if setTransactionSuccessful ran; otherwise it rolls back everything the
			// batch wrote.
			db.endTransaction();
		}
		return contentProviderResults;
	}
}
