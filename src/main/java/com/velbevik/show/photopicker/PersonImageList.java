/*
 * Builds a photo list for one person from a faces content provider, on top of BaseImageList.
 * getPersonInfos reads every face row and groups the rows into named people, keyed by recommended
 * id, and unnamed groups, keyed by "recommendedId/groupId". It gives each group a display label
 * and returns the groups sorted. The personKey held by the base class selects one such group:
 * createCursor and getCover build the same where clause from it. createImage then looks up each
 * distinct image id in MediaStore to build an Image.
 */
package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.velbevik.provider.Columns;
import com.velbevik.provider.FaceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PersonImageList extends BaseImageList implements IImageList {
	
	public static final String UNNAMED_PREFIX = "Unnamed_";
	public static final String UNTAGGED_LABEL = "Untagged";
	private static final String logTag = PersonImageList.class.getSimpleName();
	/**
	 * Asks for distinct image ids, so a photo holding several faces of the group gives a single
	 * row; createImage reads it at column 0.
	 */
	private static final String[] projection = {
			"distinct(image_id)"
	};
	/**
	 * Scratch maps filled by getPersonInfos and cleared before it returns normally.
	 */
	HashMap<String, Value> unnamedValues = new HashMap<String, Value>();
	HashMap<String, Value> namedValues = new HashMap<String, Value>();
	
	private Comparator<PersonInfo> personInfoComparator = new PersonInfoComparator(this);
	public class PersonInfo {
		public String key; // recommendId, or recommendId + "/" + groupId for unnamed groups
		public String name;
		public PersonInfo(String key, String name) {
			super();
			this.key = key;
			this.name = name;
		}
	}
	/**
	 * One face group; for unnamed groups ownIds stays null and only memberIds is filled.
	 */
	public class Value {
		public int recommendedId;
		public int groupId; // Face Group ID
		String type; // "named", "unnamed"
		ArrayList<Integer> ownIds; // face ids whose person id equals the recommended id
		ArrayList<Integer> memberIds; // the other face ids of the group
		Value(int recommendedId, int groupId, String type, 
				ArrayList<Integer> ownIds, 
				ArrayList<Integer> memberIds) {
			this.recommendedId = recommendedId;
			this.groupId = groupId;
			this.type = type;
			this.ownIds = ownIds;
			this.memberIds = memberIds;
		}
	};

	public PersonImageList(ContentResolver cr, Uri uri, int sort, String key) {
		super(cr, uri, sort, key);
	}
				
	public ArrayList<PersonInfo> getPersonInfos() {
		ArrayList<PersonInfo> personInfos = new ArrayList<PersonInfo>();
		
		Cursor c = null;
		try {
			String sortStr = "recommended_id desc,group_id desc"; // place named group in front
			c = resolver.query(Columns.externalFacesUri, 
					new String[] {
						"_id", //0
						"person_id", //1
						"recommended_id", //2
						"group_id" //3
						}, 
					null,
					null, 
					sortStr);
			if (c!= null && c.moveToFirst()) {
				do {
					int faceId = c.getInt(0);
					int personId = c.getInt(1);
					int recommendedId = c.getInt(2);
					int groupId = c.getInt(3);
					
					String key = String.valueOf(recommendedId);
					
					// Ids above 1 count as named and share one entry per person; ids of 0 or 1 are
					// split per group, e.g. recommended 1 with group 7 gives key "1/7".
					if (recommendedId > 1) {
						Value value = namedValues.get(key);
						if (null == value) {
							value = new Value (recommendedId, groupId, "named", new ArrayList<Integer>(), new ArrayList<Integer>());
							namedValues.put(key, value);
						}
						// Faces already assigned to the recommended person go to ownIds, the rest
						// to memberIds.
						if (recommendedId == personId) {
							value.ownIds.add(faceId);
						} else {
							value.memberIds.add(faceId);
						}
					} else {
						key = String.valueOf(recommendedId) + "/" + groupId;
						Value value = unnamedValues.get(key);
						if (null == value) {
							value = new Value (recommendedId, groupId, "unnamed", null, new ArrayList<Integer>());
							unnamedValues.put(key, value);
						}
						value.memberIds.add(faceId);
					}
						
				}  while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
			
		// Numbering starts at 1 and advances only for groups with a positive group id, so with
		// iteration order "0/5", "0/0", "0/9" the labels are Unnamed_1, Untagged, Unnamed_2.
		// HashMap order is unspecified, so which group gets which number can vary.
		int unNamedCount = 1;
		for ( Map.Entry<String, Value> i : namedValues.entrySet() ) {
			String key = i.getKey();
			String name = getPersonName(resolver, i.getValue().recommendedId, i.getValue().groupId, 0);	
			// Keeps only the part after the first slash, e.g. "a/b" becomes "b".
			if (name.contains("/")) {
				String[] names = name.split("/");
				name = names[1];
			}
			personInfos.add(new PersonInfo(key, name));
		}
		
		for ( Map.Entry<String, Value> i : unnamedValues.entrySet() ) {
			String key = i.getKey();
			String name = getPersonName(resolver, i.getValue().recommendedId, i.getValue().groupId, unNamedCount);
			unNamedCount = (i.getValue().groupId > 0 ? (unNamedCount+1) : unNamedCount);
			personInfos.add(new PersonInfo(key, name));
		}
		// The displayed order comes from this comparator, not from the query sort.
		Collections.sort(personInfos, personInfoComparator);
		namedValues.clear();
		unnamedValues.clear();

		return personInfos;
	}
	
	@Override
	public HashMap<String, String> getBucketIds() {
		// This list has no bucket ids.
		return null;
	}

	@Override
	protected Cursor createCursor() {
		Cursor result = null;
		if (personKey != null) {
			String where = null;
			// A key with a slash selects a single unnamed group; both parts are parsed as ints, so
			// non-numeric parts throw NumberFormatException. A plain key is inserted into the
			// where clause as text.
			if (personKey.contains("/")) {
				String[] persons = personKey.split("/");
				int recommendId = Integer.parseInt(persons[0]);
				int groupId = Integer.parseInt(persons[1]);
				where = new String("recommended_id=" + recommendId + 
						" and group_id=" + groupId);
			} else {
				where = new String("recommended_id=" + personKey);
			}
			// With no personKey no query runs and the cursor stays null.
			result = resolver.query(Columns.externalFacesUri, projection, where, null, 
					"recommended_id desc,group_id desc");
		}
		if (result != null) {
			Log.d(logTag, "person count = " + result.getCount());
		}
		return result;
	}

	@Override
	protected long getImageId(Cursor cursor) {
		// The image id is read directly from column 0 in createImage, so this returns 0 for every
		// row.
		return 0;
	}

	@Override
	public int getCount() {
		// Without a personKey the list reports one item even though createCursor returns null.
		return (personKey != null ? super.getCount() : 1);
	}
	
	/**
	 * Decodes the face crop of the first matching face row, then rotates it by the orientation of
	 * the photo that face came from. Returns null when there is no key, no row, a non-positive
	 * face id, a failed decode or no MediaStore row.
	 */
	public Bitmap getCover() {
		String where = null;
		if (personKey != null) {
			if (personKey.contains("/")) {
				String[] persons = personKey.split("/");
				String recommendId = persons[0];
				String groupId = persons[1];
				where = new String("recommended_id=" + recommendId + 
						" and group_id=" + groupId);
			} else {
				where = new String("recommended_id=" + personKey);
			}
		} else {
			return null;
		}
		Cursor c = null;
		Bitmap result = null;
		int imageId = 0;
		try {
			c = resolver.query(Columns.externalFacesUri, new String[] { "_id", "image_id" }, 
					where,
					null, 
					"recommended_id desc,group_id desc");
			int faceId = 0;
			if (c != null && c.moveToFirst()) {
				faceId = c.getInt(0);
				imageId = c.getInt(1);
				if (faceId > 0) {
					result = BitmapFactory.decodeFile(FaceList.getFacePathFor(resolver, faceId));
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		if (result != null) {
			try {
				Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
				c = resolver.query(uri, new String[] { "orientation" }, null, null, null);
				if (c != null && c.moveToFirst()) {	
					int orientation = c.getInt(0);
					if (orientation != 0) {
						Matrix matrix = new Matrix();
						// Rotates about the bitmap centre with filtering; for orientation 90, a
						// 100x60 crop becomes 60x100.
						matrix.setRotate(orientation, result.getWidth()/2.0f, result.getHeight()/2.0f);
						result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
					} else {
						result = Bitmap.createBitmap(result);
					}
				} else {
					// A face whose photo is missing from MediaStore gives no cover.
					result = null;
				}
			} catch (Exception e) {			
				e.printStackTrace();
				result = null;
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
		}
		return result;
	}
	
	@Override
	public Uri getImageUri(long id) {
		Uri result;
		try {
			// parseId reads the last path segment as a number. If that segment is not numeric, the
			// NumberFormatException branch appends id to the images URI.
			long parsedId = ContentUris.parseId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (parsedId != id) {
				Log.e(logTag, "id mismatch");
			}
			result = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} catch (NumberFormatException e) {
			result = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
		}
		return result;
	}
	
	@Override
	protected BaseImage createImage(Cursor c) {
		BaseImage image = null;
		// Column 0 is the distinct image id from the projection.
		int imageId = c.getInt(0);
		if (imageId > 0) {
			String path = null, mime_type = null; long datetaken = 0; String title = null; int orientation=0;
			Cursor photoCursor = null;
			try {
				photoCursor = resolver.query(
						ContentUris.withAppendedId(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId),							
						new String[] {MediaStore.Images.Media.DATA, 
										MediaStore.Images.Media.MIME_TYPE, 
										MediaStore.Images.Media.DATE_TAKEN, 
										MediaStore.Images.Media.TITLE,
										MediaStore.Images.Media.ORIENTATION}, null, null, null);
				// If MediaStore has no row, path, type and title stay null, date and orientation
				// stay 0, and the Image is still built.
				if (photoCursor != null && photoCursor.moveToFirst()) {
					path = photoCursor.getString(0);
					mime_type = photoCursor.getString(1);
					datetaken = photoCursor.getLong(2);
					title = photoCursor.getString(3);
					orientation = photoCursor.getInt(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (photoCursor != null) {
					photoCursor.close();
				}
			}
			// The cursor position serves as the image's index in this list.
			image = new Image(this, resolver, imageId, c.getPosition(), getImageUri(imageId), path, mime_type, datetaken, title, orientation);
		}
		return image;
	}

	/**
	 * Returns the stored name of a named person, otherwise a generated label.
	 */
	String getPersonName(ContentResolver resolver, int recommendedId, int groupId, int unnamedCount) {
		String result = "";
		// A named person's label comes from the internal persons table. On no row or any exception
		// it stays the empty string. Unnamed groups get "Unnamed_" plus the count when groupId is
		// positive, otherwise the Untagged label.
		if (recommendedId > 1) {
			//named
			Cursor names = null;
			try {
				Uri personUri = ContentUris.withAppendedId(Columns.internalPersonsUri, 
						recommendedId);
				names = resolver.query(personUri, 
						new String[] { "name" }, null, null, null);
				if (names.moveToFirst()) {
					result = names.getString(0);
				}
			} catch (Exception e) {			
				e.printStackTrace();
			} finally {
				if (names != null) {
					names.close();
					names = null;
				}
			}
		} else {
			//un-named
			result = (groupId > 0 ? (UNNAMED_PREFIX + unnamedCount) : UNTAGGED_LABEL);			
		}
		return result;
	}
}
