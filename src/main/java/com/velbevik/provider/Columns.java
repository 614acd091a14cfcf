/*
 * Collects the string constants the face classes share: broadcast action names for face scanning,
 * content URIs for faces, persons, the scanner and raw SQL, and column names grouped per table in
 * nested classes that inherit _id from BaseColumns.
 */
package com.velbevik.provider;

import android.net.Uri;

public class Columns {
    public static final String mainPath = "main";
    public static final String personPath = "person";

	/**
	 * Carries the same string as scannerStartedAction, as scanFinishedAction does with
	 * scannerFinishedAction, so either name matches the same broadcast.
	 */
	public static final String scanStartedAction = "com.android.media.FACE_SCANNER_STARTED";
	public static final String progressUriString = "content://media/face_scanning_progress";
    public static final String scanProgressAction = "com.android.media.FACE_SCANNER_PROGRESS";
    public static final String scanFinishedAction = "com.android.media.FACE_SCANNER_FINISHED";
    public static final String scannerStartedAction = "com.android.media.FACE_SCANNER_STARTED";
    public static final String scannerFinishedAction = "com.android.media.FACE_SCANNER_FINISHED";
    public static final String similarPersonsFinishedAction = "com.android.media.FACE_GET_SIMILAR_PERSONS_FINISHED";

    /**
     * FaceList and List build raw SQL requests by appending mainPath and then a whole SQL
     * statement as an encoded path segment to this URI.
     */
    public static final Uri rawSqlUri = Uri.parse("content://media/external/raw_sql");
    public static final Uri externalFacesUri = Uri.parse("content://media/external/faces");
    public static final Uri internalFacesUri = Uri.parse("content://media/internal/faces");
    public static final Uri internalPersonsUri = Uri.parse("content://media/internal/persons");
    public static final Uri faceScannerUri = Uri.parse("content://media/external/face_scanner");
    public static final Uri similarPersonsUri = Uri.parse("content://media/external/similar_persons");

	protected static String ignoreNotifyFlag = "ignoreNotify";
    protected static final String faceCountKey = "face_count";

    /**
     * Each nested column class extends this one, so idColumn and facePath can be reached through
     * any of them, as loadItems does with FaceColumns.idColumn.
     */
    public static class BaseColumns {
        public static final String idColumn = "_id";
        /**
         * Not final; FaceList builds face file paths from its own basePath field, not from this
         * one.
         */
        public static String facePath = "/sdcard/.face/"; 
    }

    public static final class PersonColumns extends BaseColumns {
        public static final String nameColumn = "name";
        protected static final String flagColumn = "flag";
        public static final String userDataColumn = "user_data";
        public static final String coverColumn = "cover";
    }

    public static final class KeyFaceColumns extends BaseColumns {
        public static final String keyPersonIdColumn = "person_id";
        public static final String keyGroupIdColumn = "group_id";
        public static final String rightCountColumn = "right_count";
        public static final String wrongCountColumn = "wrong_count";
        public static final String keyFaceDataColumn = "face_data";
        public static final String cardIdColumn = "card_id";
        public static final String faceIdColumn = "face_id";
    }

    /**
     * Columns of rows at externalFacesUri. FaceList reads the four pos columns into a Rect as
     * left, top, right, bottom; assignPerson writes person_id and recommended_id together, while
     * setPersonId writes person_id alone.
     */
    public static final class FaceColumns extends BaseColumns {
        public static final String imageIdColumn = "image_id";
        public static final String personIdColumn = "person_id";

        public static final String recommendedIdColumn = "recommended_id";
        public static final String groupIdColumn = "group_id";
        public static final String posLeftColumn = "pos_left";
        public static final String posTopColumn = "pos_top";
        public static final String posRightColumn = "pos_right";
        public static final String posBottomColumn = "pos_bottom";
        public static final String faceDataColumn = "face_data";
        public static final String autoGroupColumn = "auto_group";
    }

    /**
     * Columns of the media files table, reached only through raw SQL; countUnscannedImages counts
     * a face_count of -1 as unscanned, and hasFaces returns false for it.
     */
    public static class FileColumns extends BaseColumns {
        protected static final String faceCountColumn = "face_count";
        protected static final String scanPriColumn = "scan_pri";
    }
}
