package com.velbevik.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps person and group ids in one int list. Ids below GROUP_ID_OFFSET are person rows; ids at or
 * above it are face groups, stored as group_id + GROUP_ID_OFFSET.
 */
public class PersonList extends List {
    public static final int SELF_ID = 1;
    /**
     * Ids at or above this value are groups, not persons. Exactly this value is the group holder
     * for faces whose group_id is 0; for example, group 7 is stored as 1000007.
     */
    public static final int GROUP_ID_OFFSET = 1000000;
    public static final String DEFAULT_NAME = "Unknown";

    private static final String TAG = "PersonList";
    
    /**
     * Read by loadIds: when true, SELF_ID is dropped and replaced by the group ids of faces with
     * recommended_id 1.
     */
    public static boolean groupsEnabled = true;

    /** The ids. */
    private ArrayList<Integer> ids = new ArrayList<Integer>();

    /**
     * Instantiates a new person list.
     *
     * @param context the context
     */
    private PersonList(Context context) {
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return ids.size();
    }

    /**
     * Linear scan with a null guard, so a filtered load costs persons times visible ids
     * comparisons.
     */
    private boolean contains(ArrayList<Integer> al, int id) {
        if (al != null) {
            int alSize = al.size();
            for (int i = 0; i < alSize; i++) {
                if (id == al.get(i)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    /**
     * Load (filtered) ids from db, add them to ids list.
     *
     * @param loadFiltered the load filtered
     */
    private void loadIds(boolean loadFiltered) {
        ContentResolver cr = context.getContentResolver();
        String[] columns = {
            "_id"
        };
        ArrayList<Integer> visibleIds = new ArrayList<Integer>();
        if (loadFiltered) {
            // The "distinct" query parameter is passed to the provider so each recommended_id
            // comes back once.
            Cursor cursor = cr.query(Columns.externalFacesUri.buildUpon().appendQueryParameter("distinct", "true").build(), new String[] {
                "recommended_id"
            }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            visibleIds.add(cursor.getInt(0));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        Cursor cursor = cr.query(Columns.internalPersonsUri, columns, null, null, "name");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(0);
                        // Without the filter, every person row is added in name order.
                        if (loadFiltered) {
                            if (contains(visibleIds, id)) {
                                ids.add(id);
                            }
                        } else
                            ids.add(id);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // If SELF_ID is the first entry, move it out of the front of the list.
        if ((ids.size() >= 1) && (ids.get(0) == SELF_ID)) {
            ids.remove(0);

            // In this branch SELF_ID is not re-added; its faces show as groups instead. Group 0
            // becomes GROUP_ID_OFFSET and is appended after the numbered groups.
            if (groupsEnabled == true) {
                Uri uri = mainUri.buildUpon()
                        .appendEncodedPath("select distinct(group_id) from faces where recommended_id=1 order by group_id ")
                        .build();
                Cursor grpCsr = cr.query(uri, null, null, null, null);
                boolean hasNoGroup = false;
                try {
                    if (grpCsr != null) {
                        if (grpCsr.moveToFirst()) {
                            do {
                                int id = grpCsr.getInt(0);
                                if (id == 0)
                                    hasNoGroup = true;
                                else
                                    ids.add(id + GROUP_ID_OFFSET);
                            } while (grpCsr.moveToNext());
                        }
                    }
                    if (hasNoGroup)
                        ids.add(GROUP_ID_OFFSET);
                } finally {
                    if (grpCsr != null)
                        grpCsr.close();
                }
                // Returns early so the SELF_ID re-add below is skipped.
                return;
            }

            ids.add(SELF_ID); // re-add SELF_ID as the last entry
        }
    }

    private void clearIds() {
        ids.clear();
    }

    /**
     * Load ids except SELF.
     *
     * @param userId the user id
     * @param serverId the server id
     */
    private void loadExceptSelf(int userId, int serverId) {

        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] {
            "_id"
        };
        String selection = "_id>?";
        String[] selectionArgs = new String[] {
            String.valueOf(SELF_ID)
        };
        Cursor cursor = cr.query(Columns.internalPersonsUri, projection, selection,
                selectionArgs, "name");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(0);
                        ids.add(id);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Create a PersonList, and load data -Excluding SELF.
     *
     * @param context the context
     * @param userId the user id
     * @param serverId the server id
     * @return the person list
     */
    public static PersonList createExcludingSelf(Context context,int userId, int serverId) {
        PersonList personList = null;
        if (context != null) {
            personList = new PersonList(context);
            personList.loadExceptSelf(userId, serverId);
        }
        return personList;
    }

    /**
     * createFiltered creates a new PersonList, using filtered or raw
     * ids.
     *
     * @param context the context
     * @param onlyVisible the only visible
     * @return the person list
     */
    public static PersonList createFiltered(Context context, boolean onlyVisible) {
        PersonList personList = null;
        if (context != null) {
            personList = new PersonList(context);
            personList.loadIds(onlyVisible);
        }
        return personList;
    }


    /**
     * clearList clears all entries of this PersonList.
     *
     * @param personList the person list
     */
    public static void clearList(PersonList personList) {
        if (personList != null) {
            personList.clearIds();
        }
    }
    
    @Override
    public int getId(int position) {
        // An out-of-range position maps to id 0, which no person or group uses. A negative
        // position still throws.
        return (position < ids.size()) ? ids.get(position) : 0;
    }

    @Override
    public void notifyChanged(int position) {
    }

    
    /**
     * A person id moves its external faces back to person and recommended id 1, then deletes its
     * internal faces, its cover file and its row. An id above the offset deletes that group's
     * external faces. An id exactly equal to GROUP_ID_OFFSET matches neither branch and does
     * nothing.
     */
    public static void deleteById(Context context, int id) {
        if (context != null)
        {
            ContentResolver cr = context.getContentResolver();
            if (id < GROUP_ID_OFFSET) {
                ContentValues cv = new ContentValues();
                String selection = "recommended_id=?";
                String[] selectionArgs = new String[] {
                        String.valueOf(id)
                };

                // Runs before the row delete, so faces are reassigned to id 1 instead of being
                // left pointing at a person that no longer exists.
                cv.put("person_id", 1);
                cv.put("recommended_id", 1);
                cr.update(Columns.externalFacesUri, cv, selection, selectionArgs);

                // The same selectionArgs (the person id) are reused with the new selection.
                selection = "person_id=?";
                cr.delete(Columns.internalFacesUri, selection, selectionArgs);

                // delete cover file
                String coverPath = getCover(context,id);
                if (coverPath != null)
                {
                    File coverFile = new File (coverPath); 
                    if (coverFile.isFile()) coverFile.delete();
                }
                
                // delete this person in db   
                cr.delete(ContentUris.withAppendedId(Columns.internalPersonsUri, id), null, null);

            } else if (id > GROUP_ID_OFFSET) {
                String selection = "group_id=?";
                String groupId = String.valueOf(id - GROUP_ID_OFFSET);
                String[] selectionArgs = new String[] {
                    groupId
                };
                cr.delete(Columns.externalFacesUri, selection, selectionArgs);
            }
        }
    }


    /**
     * setName.
     *
     * @param context the context
     * @param id the id
     * @param name the name
     */
    public static void setName(Context context, int id, String name) {
        if ((context != null) && (id < GROUP_ID_OFFSET)) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(Columns.internalPersonsUri, id);
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cr.update(uri, cv, null, null);
        }
    }

    /**
     * getName.
     *
     * @param context the context
     * @param id the id
     * @return the name
     */
    public static String getName(Context context, int id) {

        ContentResolver cr = context.getContentResolver();

        return queryName(cr, id);
    }

    /**
     * queryName.
     *
     * @param cr the cr
     * @param id the id
     * @return the string
     */
    public static String queryName(ContentResolver cr, int id) {
        String retVal = null;
        if (cr != null) {
            if (id == GROUP_ID_OFFSET) {
                retVal = "Unkown";
            } else if (id > GROUP_ID_OFFSET) {

                retVal = "Unkown" + (id - GROUP_ID_OFFSET);
            } else {
                retVal = queryString(ContentUris.withAppendedId(Columns.internalPersonsUri, id),
                        "name", cr);
            }
        }
        return retVal;
    }

    /**
     * setUserData.
     *
     * @param context the context
     * @param id the id
     * @param data the data
     */
    public static void setUserData(Context context, int id, String data) {
        if ((context != null) && (id < GROUP_ID_OFFSET)) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(Columns.internalPersonsUri, id);
            ContentValues cv = new ContentValues();
            cv.put("user_data", data);
            cr.update(uri, cv, null, null);
        }
    }

    /**
     * getUserData.
     *
     * @param context the context
     * @param id the id
     * @return the user data
     */
    public static String getUserData(Context context, int id) {
        String retVal = null;
        if ((context != null) && (id < GROUP_ID_OFFSET)) {
            ContentResolver cr = context.getContentResolver();
            retVal = queryString(ContentUris.withAppendedId(Columns.internalPersonsUri, id),
                    "user_data", cr);
        }
        return retVal;
    }

    /**
     * Returns the id of the person with the given name, inserting it if missing.
     *
     * @param context the context
     * @param name the name
     * @return the id
     */
    public static int getOrInsertId(Context context, String name) {
        int retVal = 0;
        if ((context != null) && (name != null)) {
            ContentResolver cr = context.getContentResolver();
            String[] projection = new String[] {
                "_id"
            };
            String selection = "name=?";
            String[] selectionArgs = new String[] {
                name
            };
            Cursor cursor = cr.query(Columns.internalPersonsUri, projection, selection,
                    selectionArgs, null);
            // A null cursor is treated like a miss and leads to an insert.
            if ((cursor != null) && cursor.moveToFirst()) {
                retVal = cursor.getInt(0);
            } else {
                ContentValues values = new ContentValues();
                values.put("name", name);
                Uri nameUri = cr.insert(Columns.internalPersonsUri, values);
                retVal = nameUri != null ? (int) ContentUris.parseId(nameUri) : 0;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

    /**
     * getCover.
     *
     * @param context the context
     * @param id the id
     * @return the cover
     */
    public static String getCover(Context context, int id) {
        String retVal = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            retVal = queryString(ContentUris.withAppendedId(Columns.internalPersonsUri, id),
                    "cover", cr);
        }
        return retVal;
    }

    /**
     * queryCover.
     *
     * @param cr the cr
     * @param id the id
     * @return the string
     */
    public static String queryCover(ContentResolver cr, int id) {
        String retVal = null;
        if (cr != null) {
            retVal = queryString(ContentUris.withAppendedId(Columns.internalPersonsUri, id),
                    "cover", cr);
        }
        return retVal;
    }

}
