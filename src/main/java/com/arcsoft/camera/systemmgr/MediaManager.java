/*
 * Keeps a single shared MediaStore cursor over the camera folder's images or videos and answers
 * index, path and URI lookups against it, plus adds, renames and removes provider records for
 * single files. The cursor is rebuilt by getCursor whenever the media type changes, on refresh,
 * and at the start of each indexOfUri or indexOfPath scan; the filter and sort order set
 * beforehand decide which rows it holds. Index-based readers such as getFileInfo, getFilePathAt
 * and getUriAt move that same cursor, so an index is only meaningful against the cursor built by
 * the most recent rebuild. Image or video handling for a given path is chosen by its file
 * extension, not by the current media type.
 */
package com.arcsoft.camera.systemmgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaManager {

	private static final String TAG = "MediaManager ";

	public static final String MIME_JPEG = "image/jpeg";
	public static final String MIME_GIF = "image/gif";

	public static final int ORDER_BY_ID = 0;
	public static final int ORDER_BY_DATE_TAKEN = 1;
	public static final int ORDER_BY_DATE_MODIFIED = 2;

	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;

	/**
	 * Column indexes into the projections below; image and video projections share one layout, so
	 * index 6 is the MIME type for images but the resolution for videos, and index 8 is
	 * orientation for images but duration for videos.
	 */
	public static final int COL_MAX = 8;
	public static final int COL_ID = 0;
	public static final int COL_DATA = 1;
	public static final int COL_SIZE = 2;
	public static final int COL_DATE_TAKEN = 3;
	public static final int COL_CONTENT_URI = 4;
	public static final int COL_BUCKET_ID = 5;
	public static final int COL_MIME_TYPE = 6;
	public static final int COL_RESOLUTION = 6;
	public static final int COL_DATE_MODIFIED = 7;
	public static final int COL_ORIENTATION = 8;
	public static final int COL_DURATION = 8;
	/** mediastore folder definitions */
	public static final String CAMERA_PATH = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * bucket id for the images taken by camera
	 */
	public static final String BUCKET_ID = String.valueOf(CAMERA_PATH
			.toLowerCase().hashCode());

	/**
	 * The quoted content URI is selected as a constant string column, so every row carries its own
	 * base URI at COL_CONTENT_URI, and getUriFromCursor can append the row id without knowing
	 * which table the row came from.
	 */
	private static final String[] IMAGE_PROJECTION_INTERNAL = { Images.Media._ID,
			Images.Media.DATA, Images.Media.SIZE, Images.Media.DATE_TAKEN,
			"\"" + Images.Media.INTERNAL_CONTENT_URI + "\"",
			Images.Media.BUCKET_ID, Images.Media.MIME_TYPE,
			Images.Media.DATE_MODIFIED, Images.Media.ORIENTATION };

	private static final String[] IMAGE_PROJECTION = { Images.Media._ID,
			Images.Media.DATA, Images.Media.SIZE, Images.Media.DATE_TAKEN,
			"\"" + Images.Media.EXTERNAL_CONTENT_URI + "\"",
			Images.Media.BUCKET_ID, Images.Media.MIME_TYPE,
			Images.Media.DATE_MODIFIED, Images.Media.ORIENTATION };

	private static final String[] VIDEO_PROJECTION_INTERNAL = { Video.VideoColumns._ID,
			Video.VideoColumns.DATA, Video.VideoColumns.SIZE,
			Video.VideoColumns.DATE_TAKEN,
			"\"" + Video.Media.INTERNAL_CONTENT_URI + "\"",
			Video.VideoColumns.BUCKET_ID, Video.VideoColumns.RESOLUTION,
			Video.VideoColumns.DATE_MODIFIED, Video.VideoColumns.DURATION };

	private static final String[] VIDEO_PROJECTION = { Video.VideoColumns._ID,
			Video.VideoColumns.DATA, Video.VideoColumns.SIZE,
			Video.VideoColumns.DATE_TAKEN,
			"\"" + Video.Media.EXTERNAL_CONTENT_URI + "\"",
			Video.VideoColumns.BUCKET_ID, Video.VideoColumns.RESOLUTION,
			Video.VideoColumns.DATE_MODIFIED, Video.VideoColumns.DURATION };

	/**
	 * Created by the first getInstance call and then reused, so the Context given on that first
	 * call is the one kept for every later caller.
	 */
	private static MediaManager instance = null;

	/**
	 * Optional pattern for a "_data LIKE ?" clause; null means no path filter. It takes effect
	 * only on the next cursor rebuild.
	 */
	private String fileFilter;

	/**
	 * ORDER BY clause used by the listing and lookup queries; replaced by setMediaOrder.
	 */
	private String sortDescending = "_id DESC";
	private String sortAscending = "_id ASC";

	private Context context = null;
	private ContentResolver contentResolver = null;

	private int mediaType = TYPE_IMAGE;
	/**
	 * The shared listing cursor; getCursor closes it before replacing it, so any reference taken
	 * from an earlier rebuild becomes a closed cursor.
	 */
	private Cursor cursor = null;
	/**
	 * Milliseconds timestamp set by refresh or setLastUpdateTime; zero means getRecentMediaCursor
	 * returns no cursor at all.
	 */
	private long lastUpdateTime = 0;

	/**
	 * Set to the provider URI of the last successful insert in addMediaFileByFullPath; it is not
	 * cleared when an insert fails.
	 */
	public Uri lastAddedUri = null;

	/** Initialization */
	private MediaManager(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	public static MediaManager getInstance(Context context) {
		if (instance == null)
			instance = new MediaManager(context);
		return instance;
	}

	/**
	 * Rebuilds the listing, rewinds it to the first row and records the time, which becomes the
	 * lower bound for getRecentMediaCursor.
	 */
	public void refresh() {
		getCursor();
		if (cursor != null) {
			cursor.moveToFirst();
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	public void setLastUpdateTime() {
		lastUpdateTime = System.currentTimeMillis();
	}

	public void closeCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * Values other than the three ORDER_ constants leave the current sort strings untouched; the
	 * new order applies only to cursors built afterwards.
	 */
	public void setMediaOrder(int order) {
		switch (order) {
		case ORDER_BY_ID:
			sortDescending = "_id DESC";
			sortAscending = "_id ASC";
			break;
		case ORDER_BY_DATE_TAKEN:
			sortDescending = "datetaken DESC";
			sortAscending = "datetaken ASC";
			break;
		case ORDER_BY_DATE_MODIFIED:
			sortDescending = "date_modified DESC";
			sortAscending = "date_modified ASC";
			break;
		}
	}

	/**
	 * Queries the media scanner URI, which yields a row naming the volume being scanned; returns
	 * true only when exactly one row exists and it names the external volume, and false when the
	 * query yields no cursor or no context is held.
	 */
	public boolean isExternalVolume() {
		if (context == null)
			return false;
		final String []  projection = {MediaStore.MEDIA_SCANNER_VOLUME};
		Cursor cursor = null;
		try {
            cursor = contentResolver.query(
                    MediaStore.getMediaScannerUri(), projection, null, null, null);
            if (cursor == null ) 
            	return false;
            if (cursor.getCount() != 1) return false;
            cursor.moveToFirst();
            return MediaStore.VOLUME_EXTERNAL.equals(cursor.getString(0));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	}

	/**
	 * Re-runs the current cursor's query before counting so newly added or removed files are
	 * reflected; returns 0 when there is no cursor or the requery fails.
	 */
	public int getMediaFilesCount() {
		int count = 0;
		if (cursor != null && cursor.requery())
			count = cursor.getCount();
		
		LogUtils.log(Log.INFO, TAG + "getMediaFilesCount count=" + count);

		return count;
	}

	public int getCurrentMediaFilePosition() {
		if (cursor == null)
			return -1;
		else
			return cursor.getPosition();
	}

	/**
	 * Linear scan that rebuilds the shared cursor and builds each row's URI from its content URI
	 * column plus its id, comparing it with the argument. Because the scan starts at the first row
	 * and moves one row per step, nIndex always equals the cursor position, and on a match the
	 * shared cursor is left on that row.
	 */
	public int indexOfUri(Uri uri) {
		int nIndex;

		if (uri == null)
			return -1;

		Cursor cursor = getCursor();
		if (cursor == null)
			return -1;
		int count = cursor.getCount();
		if (!cursor.moveToFirst()) {
			return -1;
		}

		// the content uri column is parsed again only when it changes between rows
		Uri baseUri = null;
		String curUri = null;
		for (nIndex = 0; nIndex < count; nIndex++) {
			String strUri = cursor.getString(COL_CONTENT_URI);
			if ((baseUri == null) || (!strUri.equals(curUri))) {
				baseUri = Uri.parse(strUri);
			}

			if (uri.equals(ContentUris.withAppendedId(baseUri, cursor.getLong(COL_ID)))) {
				return nIndex;
			}

			// Steps one row at a time; the count read before the loop keeps the scan from running
			// past the last row.
			cursor.move(1);
			curUri = strUri;
		}
		return -1;
	}

	/**
	 * search for media index matching to the 'fullfilepath'.
	 * 
	 * @param fullFilePath
	 * @return media index if sucess, -1 if not matched
	 */
	public int indexOfPath(String fullFilePath) {
		if (fullFilePath == null)
			return -1;

		Cursor cursor = getCursor();
		if (cursor == null)
			return -1;
		int count = cursor.getCount();
		if (!cursor.moveToFirst()) {
			return -1;
		}

		for (int nIndex = 0; nIndex < count; nIndex++) {
			String curPath = cursor.getString(COL_DATA);
			if (curPath.equals(fullFilePath)) {
				return nIndex;
			} else {
				cursor.move(1);
			}
		}

		return -1;
	}

	/**
	 * get the file path located at the index of media collection.
	 * 
	 * @param nIndex
	 * @return file path if success, or null
	 */
	public String getFilePathAt(int nIndex) {
		if (cursor == null || !cursor.moveToPosition(nIndex))
			return null;

		return cursor.getString(COL_DATA);
	}

	/**
	 * Moves the shared cursor to Index and copies that row into a new MediaFileInfo, reading
	 * type-specific fields through the shared column indexes.
	 */
	public MediaFileInfo getFileInfo(int Index) {
		int nColIndex;
		MediaFileInfo fileInfo = null;

		if (cursor == null || !cursor.moveToPosition(Index))
			return null;

		fileInfo = new MediaFileInfo();

		fileInfo.id = cursor.getLong(COL_ID);
		fileInfo.filePath = cursor.getString(COL_DATA);
		fileInfo.fileSize = cursor.getLong(COL_SIZE);
		// A recorded size of 0 falls back to the length of the file on disk, which is itself 0 if
		// the file no longer exists.
		if (fileInfo.fileSize == 0) // invalid Media Provider Db info
		{
			fileInfo.fileSize = new java.io.File(fileInfo.filePath).length();
		}

		fileInfo.dateTaken = cursor.getLong(COL_DATE_TAKEN);
		fileInfo.dateModified = cursor.getLong(COL_DATE_MODIFIED);

		// Takes the text after the last '/', so "/sdcard/DCIM/Camera/IMG_1.jpg" gives "IMG_1.jpg";
		// a path without '/' is returned whole.
		nColIndex = fileInfo.filePath.lastIndexOf("/");
		fileInfo.fileName = fileInfo.filePath.substring(nColIndex + 1);
		fileInfo.inCameraBucket = BUCKET_ID.equals(cursor
				.getString(COL_BUCKET_ID));
		// Decided by extension, so this works the same whichever media type the cursor was built
		// for; it only decides which of the shared columns 6 and 8 are read.
		fileInfo.isVideo = isVideoFile(fileInfo.filePath);
		if (!fileInfo.isVideo) {
			fileInfo.orientation = cursor.getInt(COL_ORIENTATION);
		} else {
			fileInfo.resolution = cursor.getString(COL_RESOLUTION);
			fileInfo.duration = cursor.getLong(COL_DURATION);
		}

		return fileInfo;
	}

	/**
	 * Runs indexOfUri, which leaves the shared cursor rebuilt, and then reads that position;
	 * returns null when no row matches.
	 */
	public MediaFileInfo getFileInfoByUri(Uri uri) {
		int nPos = indexOfUri(uri);

		if (nPos == -1) {
			return null;
		}

		return getFileInfo(nPos);
	}

	/**
	 * Plain holder filled by getFileInfo and readVideoInfo; for a given entry either orientation
	 * or resolution and duration are meaningful, depending on isVideo.
	 */
	public class MediaFileInfo {

		public boolean inCameraBucket;
		public boolean isVideo;
		public long id;
		public String fileName;
		public String filePath;
		public String resolution;
		public String mimeType;
		public long fileSize;
		public long dateTaken;
		public long dateModified;
		public int orientation;
		public long duration;
	}

	public MediaFileInfo getFileInfoByPath(String fullFilePath) {
		int nPos = indexOfPath(fullFilePath);

		if (nPos == -1) {
			return null;
		}

		MediaFileInfo fileInfo = getFileInfo(nPos);
		return fileInfo;
	}

	/**
	 * Reuses the current cursor when one exists and builds one only when none is held, so it does
	 * not requery the way the indexOf methods do.
	 */
	public Uri getUriAt(int nIndex) {
		Cursor cursor = this.cursor;
		if (cursor == null) {
			cursor = getCursor();
			if (cursor == null)
				return null;
		}

		if (cursor.moveToPosition(nIndex))
			return getUriFromCursor(cursor);
		else
			return null;
	}

	/**
	 * get media uri by its full path.
	 * 
	 * @param fullPath
	 *            : full path of the media file.
	 * @return Uri : the uri of the media file, null if no match found.
	 */
	public Uri getUriByPath(String fullPath) {
		Cursor c = null;

		if (fullPath == null)
			return null;

		boolean bVideo = isVideoFile(fullPath);
		String[] selectionArg = new String[] { fullPath };

		if (!bVideo) {
			c = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_PROJECTION, "_data=?", selectionArg, sortDescending);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				Uri uri = getUriFromCursor(c);
				return uri;
			}
		} else {
			c = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
					VIDEO_PROJECTION, "_data=?", selectionArg, sortDescending);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				Uri uri = getUriFromCursor(c);
				return uri;
			}
		}

		if (c != null)
			c.close();

		return null;
	}

	/**
	 * remove the media file at the index.
	 * 
	 * @param index
	 *            : container index
	 * @return: true if success, false if failed
	 */
	public boolean removeMediaFileAt(int index) {
		MediaFileInfo fileInfo = getFileInfo(index);
		if (fileInfo != null)
			return removeMediaFile(fileInfo.filePath);
		else
			return false;
	}

	/**
	 * remove the media file by uri.
	 * 
	 * @param uri
	 *            : container uri
	 * @return: true if success, false if failed
	 */
	public boolean removeMediaFileByUri(Uri uri) {
		String fullpath = getPathByUri(uri);
		if (fullpath != null)
			return removeMediaFile(fullpath);
		else
			return false;
	}

	/**
	 * remove the media file at the container full path specified.
	 * 
	 * @param fullpath
	 *            : full path of the container
	 * @return: true if success, false if failed
	 */
	public boolean removeMediaFile(String fullpath) {
		LogUtils.log(Log.INFO, TAG + "removeMediaFile <---- fullpath=" + fullpath);
		if (fullpath == null) {
			LogUtils.log(Log.INFO, TAG + " null!");
			return false;
		}

		Cursor c = null;
		int retval = 0;
		String[] selectionArg = new String[] { fullpath };
		boolean bVideo = isVideoFile(fullpath);

		if (!bVideo) {
			LogUtils.log(Log.INFO, TAG + "image");
			c = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_PROJECTION, "_data=?", selectionArg, sortDescending);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				long id = c.getLong(c.getColumnIndex(Images.Media._ID));
				Uri uri = ContentUris.withAppendedId(
						Images.Media.EXTERNAL_CONTENT_URI, id);
				retval = deleteRows(uri, null, null);
			}
		} else {
			LogUtils.log(Log.INFO, TAG + "video");
			c = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
					VIDEO_PROJECTION, "_data=?", selectionArg, sortDescending);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				long id = c.getLong(c
						.getColumnIndex(Video.VideoColumns._ID));
				Uri uri = ContentUris.withAppendedId(
						Video.Media.EXTERNAL_CONTENT_URI, id);
				retval = deleteRows(uri, null, null);
			}
		}

		if (c != null)
			c.close();

		if ((0 + retval) > 0) {
			LogUtils.log(Log.INFO, TAG + "removeMediaFile true ---->");
			return true;
		} else {
			LogUtils.log(Log.INFO, TAG + "removeMediaFile false ---->");
			return false;
		}
	}

	/**
	 * Resolves the index to a path through the shared cursor and delegates to renameMediaFile.
	 */
	public boolean renameMediaFileAt(int index, String newFileName) {
		MediaFileInfo FileInfo = getFileInfo(index);
		if (FileInfo != null)
			return renameMediaFile(FileInfo.filePath, newFileName);
		else
			return false;
	}

	public boolean renameMediaFileByUri(Uri uri, String newFileName) {
		return false;
	}

	/**
	 * @param fullpath
	 *            : full path of the file.
	 * @param newFileName
	 *            : File name.
	 * @return true if the file was renamed and its media record updated
	 */
	public boolean renameMediaFile(String fullpath, String newFileName) {
		boolean rv = false;

		if (fullpath == null)
			return false;

		if (newFileName.indexOf("/", 0) >= 0)
			return false;
		if (newFileName.indexOf(".", 0) < 0)
			return false;

		{
			File file = new File(fullpath);
			if (file != null) {
				File newFile = new File(file.getParent(), newFileName);
				if (newFile.isFile()) {
					if (newFileName.toLowerCase().compareTo(
							file.getName().toLowerCase()) != 0)
						return false;
				}
				if (file.renameTo(newFile)) {
					if (newFile.isFile()) {
						int retval = 0;
						Cursor c = null;
						String arg = fullpath;
						String[] selectionArg = new String[] { arg };

						// The row is looked up by the old path, since the provider still stores it
						// until the update below, and image or video is chosen from the old
						// extension.
						if (!isVideoFile(fullpath)) {
							c = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_PROJECTION, "_data=?", selectionArg,
									null);
							if (c != null && c.getCount() > 0) {
								c.moveToFirst();
								long id = c.getLong(c
										.getColumnIndex(Images.Media._ID));

								Uri uri = ContentUris.withAppendedId(
										Images.Media.EXTERNAL_CONTENT_URI, id);
								ContentValues values = new ContentValues();
								values.put(Images.Media.TITLE, newFileName);
								values.put(Images.Media.DISPLAY_NAME,
										newFileName);
								values.put(Images.Media.DATA, newFile.getPath());
								retval = updateRows(uri, values, null, null);
							}
						} else {
							c = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
									VIDEO_PROJECTION, "_data=?", selectionArg,
									null);
							if (c != null && c.getCount() > 0) {
								c.moveToFirst();
								long id = c
										.getLong(c
												.getColumnIndex(Video.VideoColumns._ID));
								Uri uri = ContentUris
										.withAppendedId(
												Video.Media.EXTERNAL_CONTENT_URI,
												id);
								ContentValues values = new ContentValues();
								values.put(Video.VideoColumns.TITLE,
										newFileName);
								values.put(Video.VideoColumns.DISPLAY_NAME,
										newFileName);
								values.put(Video.VideoColumns.DATA,
										newFile.getPath());
								retval = updateRows(uri, values, null, null);
							}
						}

						if (c != null)
							c.close();

						if ((retval) > 0) {
							rv = true;
							return rv;
						} else {
							return rv;
						}
					} else {
						return false;
					}
				}
			}
		}

		return rv;
	}

	/**
	 * Switching type rebuilds the shared cursor at once, so earlier indexes refer to the other
	 * table's rows and must not be reused.
	 */
	public void setMediaType(boolean bVideo) {
		if (!bVideo)
			mediaType = TYPE_IMAGE;
		else
			mediaType = TYPE_VIDEO;

		cursor = getCursor();
	}

	/**
	 * Only stores the pattern; call refresh or setMediaType afterwards for the listing to use it.
	 * Because it is bound to a LIKE clause, the caller supplies the wildcards, e.g. "%.mp4".
	 */
	public void setMediaFilter(String strFilter) {
		fileFilter = strFilter;
		LogUtils.log(1, TAG + " setMediaFilter mFileFilter "
				+ fileFilter);

	}

	public int getMediaType() {
		return mediaType;
	}

	/**
	 * Opens the file with MediaPlayer to read duration and frame size; a failure to open or
	 * prepare is printed and the getters are still called. Resolution is formatted as width "x"
	 * height, e.g. 1920 and 1080 give "1920x1080".
	 */
	private MediaFileInfo readVideoInfo(String fullpath) {
		MediaPlayer mp = new MediaPlayer();
		int outWidth;
		int outHeight;
		MediaFileInfo fileInfo = new MediaFileInfo();
		try {
			mp.setDataSource(fullpath);
			mp.prepare();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		fileInfo.duration = mp.getDuration();
		outWidth = mp.getVideoWidth();
		outHeight = mp.getVideoHeight();
		fileInfo.resolution = String.valueOf(outWidth) + "x"
				+ String.valueOf(outHeight);
		// Reset and release free the player's native resources, as each call creates a new player.
		mp.reset();
		mp.release();

		return fileInfo;
	}

	/**
	 * add a media to the container. the file fullpath specified shouldn't be
	 * appeared in the container cursor
	 * 
	 * @param fullpath
	 *            : full path of the file
	 * @return Uri: the uri of the file added to the mediaprovider.
	 */
	public Uri addMediaFileByFullPath(String fullpath, int orientation, Location loc) {
		LogUtils.log(Log.INFO, TAG + "addMediaFileByFullPath <----");

		Uri uri = null;

		if (getUriByPath(fullpath) != null)
			return null;
		if (fullpath == null)
			return null;

		try {
			if (fullpath.indexOf(".", 0) < 0)
				return null;
			File file = new File(fullpath);
			if (file != null) {
				String filename = file.getName();
				int idx = filename.lastIndexOf(".");
				if (idx < 0)
					return null;

				String filenoext = filename.substring(0, idx);
				String ext = filename.substring(idx + 1, filename.length());
				boolean bVideo = isVideoFile(fullpath);

				LogUtils.log(Log.INFO, TAG + "fullpath=" + fullpath
						+ " bVideo = " + bVideo);

				Uri newUri;
				if (!bVideo) {
					ContentValues values = new ContentValues(11);
					values.put(Images.Media.TITLE, filenoext);
					values.put(Images.Media.DISPLAY_NAME, file.getName());
					values.put(Images.Media.DATA, file.getPath());
					values.put(Images.Media.SIZE, file.length());
					values.put(Images.Media.DATE_TAKEN, System
							.currentTimeMillis());
					values.put(Images.Media.MIME_TYPE, getMimeType(fullpath));
					values.put(Images.Media.ORIENTATION, orientation);
					if (loc != null) {
						values.put(Images.Media.LATITUDE, loc.getLatitude());
						values.put(Images.Media.LONGITUDE, loc.getLongitude());
					}
					try {
						newUri = insertRow(Images.Media.EXTERNAL_CONTENT_URI,
								values);
						// The new-picture broadcast needs API level 14 and the intent carries the
						// inserted URI.
						if (Build.VERSION.SDK_INT >= 14)
							context.sendBroadcast(new Intent(
									Camera.ACTION_NEW_PICTURE, newUri));
					} catch (Exception e) {
						LogUtils.log(1, TAG + "Writing exception to parcel");
						return null;
					}
				} else {
					MediaFileInfo fileInfo = readVideoInfo(fullpath);

					ContentValues values = new ContentValues(9);
					values.put(Video.VideoColumns.TITLE, filenoext);
					values.put(Video.VideoColumns.DISPLAY_NAME, file.getName());
					values.put(Video.VideoColumns.DATA, file.getPath());
					values.put(Video.VideoColumns.SIZE, file.length());
					values.put(Video.VideoColumns.DURATION, fileInfo.duration);
					values.put(Video.VideoColumns.DATE_TAKEN, System
							.currentTimeMillis());

					// Only the exact lowercase "3gp" extension maps to video/3gpp; every other
					// video extension is recorded as video/mp4.
					if ("3gp".equals(ext)) {
						values.put(Video.VideoColumns.MIME_TYPE, "video/3gpp");
					} else {
						values.put(Video.VideoColumns.MIME_TYPE, "video/mp4");
					}
					values.put(Video.VideoColumns.RESOLUTION,
							fileInfo.resolution);
					try {
						newUri = insertRow(Video.Media.EXTERNAL_CONTENT_URI,
								values);
						if (Build.VERSION.SDK_INT >= 14)
							context.sendBroadcast(new Intent(
									Camera.ACTION_NEW_VIDEO, newUri));
					} catch (UnsupportedOperationException e) {
						LogUtils.log(1, TAG + "Writing exception to parcel");
						return null;
					}
				}

				lastAddedUri = newUri;

				LogUtils.log(Log.INFO, TAG + "addMediaFileByFullPath ---->");
				uri = newUri;
			}
		} catch (Exception e) {
			LogUtils.log(1, TAG + "addMediaFileByFullPath ----> err");
		}
		return uri;
	}

	/**
	 * Writes the whole buffer to fullpath in one call; returns false for a null path or when
	 * opening or writing throws.
	 */
	public boolean writeBytesToFile(String fullpath, byte[] jpegbuffer) {
		if (fullpath != null) {
			File f = new File(fullpath);
			int index = 0;

			while (f.exists() == true) {
				index++;
				String path = fullpath + String.valueOf(index);
				f = new File(path);
			}
			try {
				FileOutputStream out = new FileOutputStream(fullpath);
				out.write(jpegbuffer);
				out.close();
				return true;
			} catch (FileNotFoundException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Opens an output stream on the content URI through the resolver and writes the buffer through
	 * a ThreadSafeOutputStream; returns false for a null URI or buffer and on I/O errors.
	 */
	public boolean writeBytesToUri(Uri uri, byte[] jpegbuffer) {
		ThreadSafeOutputStream pfdOut = null;
		try {
			if ((uri != null) && (jpegbuffer != null)) {
				OutputStream out = contentResolver.openOutputStream(uri);
				synchronized (this) {
					pfdOut = new ThreadSafeOutputStream(out);
				}
				pfdOut.write(jpegbuffer);
				return (true);
			} else
				return (false);
		} catch (FileNotFoundException ex) {
			return (false);
		} catch (IOException ex) {
			return (false);
		} finally {
			// Closing in finally releases the stream on both success and error paths; errors from
			// closing are ignored, so a true result reflects only the write.
			try {
				if (pfdOut != null)
					pfdOut.close();
			} catch (Throwable t) {
			}
		}
	}

	//========Private Static Methods===============
	private static Cursor queryResolver(ContentResolver _resolver, Uri _uri, String[] _projection,
			String _selection, String[] _selectionArgs, String _sortOrder) {
		Cursor cursor = null;
		try {            
			if (null != _resolver)
				cursor = _resolver.query(_uri, _projection, _selection, _selectionArgs, _sortOrder);            	
		} catch (UnsupportedOperationException ex) {
			cursor = null;            
		}
		return cursor;
	}

	/**
	 * Reads the EXIF orientation of a file as clockwise degrees; returns 0 when the file cannot be
	 * parsed or has no orientation tag.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			degree = orientationToDegrees(exif);
		}
		return degree;
	}

	/**
	 * Maps the three rotation tag values to 90, 180 or 270; a missing tag and every other value,
	 * including the mirrored variants, give 0.
	 */
	private static int orientationToDegrees(ExifInterface _exif) {
		int degrees = 0;
		if (_exif != null) {
			int orientation = _exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					degrees = 0;
					break;

				}
			}
		}
		return degrees;
	}

	/**
	 * Only the exact extensions ".3gp" and ".mp4" count as video, compared case-sensitively, so
	 * "clip.MP4" is handled as an image.
	 */
	private static boolean isVideoFile(String fullpath) {
		int ixObj;
		boolean bVideo;

		// get the Video file extension.
		ixObj = fullpath.lastIndexOf('.');
		String strVxt = fullpath.substring(ixObj);
		if (strVxt.equals(".3gp") == true || strVxt.equals(".mp4") == true)
			bVideo = true;
		else
			bVideo = false;
		return bVideo;
	}

	/**
	 * Returns MIME_GIF only for a lowercase ".gif" extension; every other extension, including
	 * ".png", is reported as MIME_JPEG.
	 */
	private static String getMimeType(String fullpath) {
		int ixObj;
		boolean bGif;

		ixObj = fullpath.lastIndexOf('.');
		String strVxt = fullpath.substring(ixObj);
		if (strVxt.equals(".gif") == true)
			bGif = true;
		else
			bGif = false;
		if (bGif)
			return MIME_GIF;
		else
			return MIME_JPEG;
	}

	/**
	 * Queries rows of the current type added after lastUpdateTime. DATE_ADDED is stored in
	 * seconds, so the milliseconds stamp is divided by 1000, e.g. 5000 ms gives the filter
	 * "date_added>5". Returns null when no update time is recorded or external storage is not
	 * mounted.
	 */
	private Cursor getRecentMediaCursor() {
		Cursor cursor = null;
		String state = Environment.getExternalStorageState();
		if (0 != lastUpdateTime) {
			if (mediaType == TYPE_IMAGE) {
				String IMAGE_PROJECTION[] = { Images.Media._ID, Images.Media.DATA,
						Images.Media.DATE_ADDED, "\"" + Images.Media.EXTERNAL_CONTENT_URI + "\"" };
				String filter = Images.Media.DATE_ADDED + ">" + lastUpdateTime / 1000;
				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
							IMAGE_PROJECTION, filter, null, null);
				}
			} else {
				String VIDEO_PROJECTION[] = { Video.VideoColumns._ID, Video.VideoColumns.DATA,
						Images.Media.DATE_ADDED, "\"" + Video.Media.EXTERNAL_CONTENT_URI + "\"" };
				String filter = Images.Media.DATE_ADDED + ">" + lastUpdateTime / 1000;
				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
							VIDEO_PROJECTION, filter, null, null);
				}
			}
		}
		return cursor;
	}

	/**
	 * Walks a cursor in the main projection layout and, for each row, writes the file's current
	 * modification time in seconds and its current length back to the provider; the loop ends
	 * early when the cursor cannot advance.
	 */
	private void updateMediaMetadata(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			if (mediaType == TYPE_IMAGE) {
				for (int i = 0; i < count; i++) {
					Uri uri = ContentUris.withAppendedId(Uri.parse(cursor
							.getString(COL_CONTENT_URI)), cursor
							.getLong(COL_ID));
					File file = new File(cursor.getString(COL_DATA));
					ContentValues values = new ContentValues();
					long lastModifieTime = (long) (file.lastModified() / 1000);
					values.put(Images.Media.DATE_MODIFIED, lastModifieTime);
					long size = (long) (file.length());
					values.put(Images.Media.SIZE, size);
					updateRows(uri, values, null, null);
					if (!cursor.moveToNext())
						return;
				}
			} else {
				for (int i = 0; i < count; i++) {
					Uri uri = ContentUris.withAppendedId(Uri.parse(cursor
							.getString(COL_CONTENT_URI)), cursor
							.getLong(COL_ID));
					File file = new File(cursor.getString(COL_DATA));
					ContentValues values = new ContentValues();
					long lastModifieTime = (long) (file.lastModified() / 1000);
					values.put(Video.VideoColumns.DATE_MODIFIED,
							lastModifieTime);
					long size = (long) (file.length());
					values.put(Video.VideoColumns.SIZE, size);
					updateRows(uri, values, null, null);
					if (!cursor.moveToNext())
						return;
				}
			}
		}
	}

	//========Private Methods===============
	private Cursor getCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		cursor = getExternalMedias();

		return cursor;
	}

	/**
	 * Lists the internal volume's images or videos in the same column layout as the external
	 * projections.
	 */
	private Cursor getInternalMedias() {
		Cursor ret = null;

		if (mediaType == TYPE_IMAGE) {
			ret = queryRows(Images.Media.INTERNAL_CONTENT_URI,
					IMAGE_PROJECTION_INTERNAL, null, null, sortDescending);
		} else {
			ret = queryRows(Video.Media.INTERNAL_CONTENT_URI,
					VIDEO_PROJECTION_INTERNAL, null, null, sortDescending);
		}

		return ret;
	}

	/**
	 * Builds the listing for the current type; images are limited to the camera bucket and to JPEG
	 * or GIF rows, videos to the camera bucket, and either can be narrowed by the LIKE filter.
	 * Returns null unless external storage is mounted, read-write or read-only.
	 */
	private Cursor getExternalMedias() {
		String[] selectionArg;
		Cursor cursor = null;
		String state = Environment.getExternalStorageState();

		if (mediaType == TYPE_IMAGE) {

			if (fileFilter != null) {
				selectionArg = new String[] { BUCKET_ID, MIME_JPEG, MIME_GIF,
						fileFilter };

				LogUtils.log(1, TAG + " getExternalMedias  mBInFun "
						+ fileFilter);

				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
							IMAGE_PROJECTION,
							"bucket_id=? and (mime_type=? or mime_type=?) and _data LIKE ?",
							selectionArg, sortDescending);
				}
			} else {
				selectionArg = new String[] { BUCKET_ID, MIME_JPEG, MIME_GIF };

				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Images.Media.EXTERNAL_CONTENT_URI,
							IMAGE_PROJECTION,
							"bucket_id=? and (mime_type=? or mime_type=?)",
							selectionArg, sortDescending);
				}
			}
		} else {

			LogUtils.log(1, TAG + "setMediaFilter getExternalMedias"
					+ "  mFileFilter " + fileFilter);

			if (fileFilter != null) {
				selectionArg = new String[] { BUCKET_ID, fileFilter };

				LogUtils.log(1, TAG + "setMediaFilter getExternalMedias"
						+ "  mFileFilter " + fileFilter);

				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
							VIDEO_PROJECTION, "bucket_id=? and _data LIKE ?",
							selectionArg, sortDescending);

				}
			} else {
				selectionArg = new String[] { BUCKET_ID };

				if (state.equals(Environment.MEDIA_MOUNTED)
						|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					cursor = queryRows(Video.Media.EXTERNAL_CONTENT_URI,
							VIDEO_PROJECTION, "bucket_id=?", selectionArg,
							sortDescending);
				}
			}
		}

		return cursor;
	}

	private Cursor queryRows(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		return contentResolver.query(uri, projection, selection, selectionArgs, orderBy);
	}

	/**
	 * Deletes through the resolver; returns 0 when no resolver is held.
	 */
	private int deleteRows(Uri uri, String where, String[] selectionArgs) {
		int count = 0;
		if (contentResolver != null)
			count = contentResolver.delete(uri, where, selectionArgs);
		return count;
	}

	/**
	 * Updates through the resolver and returns the affected row count, or 0 when no resolver is
	 * held.
	 */
	private int updateRows(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		int count = 0;
		if (contentResolver != null)
			count = contentResolver.update(uri, values, where, selectionArgs);
		return count;
	}

	/**
	 * Inserts through the resolver and returns the new row's URI, or null when no resolver is
	 * held.
	 */
	private Uri insertRow(Uri uri, ContentValues values) {
		Uri newUri = null;
		if (contentResolver != null)
			newUri = contentResolver.insert(uri, values);
		return newUri;
	}

	private static Uri getUriFromCursor(Cursor cursor) {
		return ContentUris.withAppendedId(Uri.parse(cursor
				.getString(COL_CONTENT_URI)), cursor.getLong(COL_ID));
	}

	/**
	 * get Cursor full path by its uri.
	 * 
	 * @param uri
	 *            : cursor uri
	 * @return String : full path of the cursor.
	 */
	public String getPathByUri(Uri uri) {
		int index = indexOfUri(uri);
		return (-1 == index) ? (null) : (getFileInfo(index).filePath);
	}

}
