/*
 * Builds IImageList objects for the album screens from a location, an inclusion bit set, a sort
 * order and a bucket id, and reports the state of external storage and of the media scanner.
 * makeImageList picks the list class by location over the internal or external images table, or
 * returns an EmptyImageList when no images are wanted. ImageListParam carries those choices
 * through a Parcel so another screen can build the same list. The camera folder path and its
 * bucket id are computed at class load and again by initialize.
 */
package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * Makes the image lists of the album screens from the media provider.
 */
public class ImageManager {

    public enum DataLocation {
        NONE, INTERNAL, EXTERNAL, ALL, PERSON, EVENT
    }

    public static final int INCLUDE_IMAGES = 1;
    public static final int INCLUDE_DRM_IMAGES = 2;
    public static final int INCLUDE_VIDEOS = 4;

    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;

    /**
     * Public and not final so initialize can recompute them; the id is derived from the name, so
     * the name must be set first, as in both places here.
     */
    public static String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    public static String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    private ImageManager() {
    }

    /**
     * Reads the camera folder again, as the external storage may have moved since start.
     */
    public static void initialize() {
        CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    }

    /**
     * The media provider's bucket id of a folder: the hash of its lower-case path.
     */
    public static String getBucketId(String path) {
        // Lower-casing first gives /DCIM/Camera and /dcim/camera the same id; a negative hash
        // yields a string with a leading minus sign.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True only when the scanner query returns exactly one row whose volume is external; a null
     * cursor, no row or a scan of another volume gives false.
     */
    public static boolean isMediaScannerScanning(ContentResolver resolver) {
        boolean result = false;
        Cursor cursor = resolver.query(MediaStore.getMediaScannerUri(),
                new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                result = "external".equals(cursor.getString(0));
            }
            cursor.close();
        }
        return result;
    }

    public static ImageListParam getImageListParam(DataLocation location, int inclusion, int sort, String bucketId) {
        ImageListParam param = new ImageListParam();
        param.location = location;
        param.inclusion = inclusion;
        param.sort = sort;
        param.bucketId = bucketId;
        return param;
    }

    /**
     * Only isEmptyImageList is set; makeImageList checks that flag first, so the other fields are
     * never read.
     */
    public static ImageListParam getEmptyImageListParam() {
        ImageListParam param = new ImageListParam();
        param.isEmptyImageList = true;
        return param;
    }

    public static IImageList makeImageList(ContentResolver resolver, DataLocation location, int inclusion, int sort,
            String bucketId) {
        return makeImageList(resolver, getImageListParam(location, inclusion, sort, bucketId));
    }

    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        // An inclusion without the INCLUDE_IMAGES bit gives an empty list: INCLUDE_VIDEOS (4)
        // gives 4 & 1 == 0, while INCLUDE_IMAGES | INCLUDE_DRM_IMAGES (3) gives 1 and goes on.
        if (param.isEmptyImageList || (param.inclusion & INCLUDE_IMAGES) == 0) {
            return new EmptyImageList();
        }
        // EXTERNAL and ALL read the same external table, PERSON and EVENT use their own list
        // classes on that table, and NONE ends in an empty list.
        switch (param.location) {
        case EXTERNAL:
        case ALL:
            return new ImageList(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.sort, param.bucketId);
        case PERSON:
            return new PersonImageList(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.sort,
                    param.bucketId);
        case EVENT:
            return new EventImageList(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.sort,
                    param.bucketId);
        case INTERNAL:
            return new ImageList(resolver, MediaStore.Images.Media.INTERNAL_CONTENT_URI, param.sort, param.bucketId);
        default:
            return new EmptyImageList();
        }
    }

    public static IImageList makeEmptyImageList() {
        // The null resolver is never used, because the empty flag returns before the switch.
        return makeImageList(null, getEmptyImageListParam());
    }

    /**
     * What an image list is made of, so that it can travel in an Intent.
     */
    public static class ImageListParam implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ImageListParamCreator();

        /**
         * NONE by default, so a param built without a location makes an empty list.
         */
        public DataLocation location = DataLocation.NONE;
        public int inclusion;
        public int sort;
        public String bucketId;
        public boolean isEmptyImageList;

        public ImageListParam() {
        }

        /**
         * Reads fields in the order writeToParcel writes them, so changing one side alone shifts
         * every later value; the location comes back through its ordinal.
         */
        ImageListParam(Parcel in) {
            location = DataLocation.values()[in.readInt()];
            inclusion = in.readInt();
            sort = in.readInt();
            bucketId = in.readString();
            isEmptyImageList = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(location.ordinal());
            out.writeInt(inclusion);
            out.writeInt(sort);
            out.writeString(bucketId);
            // The boolean travels as 1 or 0 and is read back as true for any nonzero int.
            out.writeInt(isEmptyImageList ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * List with no images: every index lookup gives null, every search gives -1, open and close do
     * nothing, and each getBucketIds call returns a new empty map.
     */
    private static class EmptyImageList implements IImageList {
        @Override
        public HashMap<String, String> getBucketIds() {
            return new HashMap<String, String>();
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public IImage getImageAt(int index) {
            return null;
        }

        @Override
        public int getImageIndex(IImage image) {
            return -1;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }
    }
}
