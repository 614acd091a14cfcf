/*
 * Lists the sample photos in the app's private files folder meizhuangxiu-sample as an ImageList,
 * building the cursor from the folder listing instead of querying the media provider.
 */
package com.velbevik.show.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * The sample photos ("meizhuangxiu-sample" bucket) kept in the app's own files folder of that name.
 */
public class SampleImageList extends ImageList {

    private final File folder;

    public SampleImageList(Context context) {
        super(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageManager.SORT_ASCENDING,
                "meizhuangxiu-sample");
        this.folder = new File(context.getFilesDir(), "meizhuangxiu-sample");
    }

    @Override
    protected Cursor createCursor() {
        // MatrixCursor takes values by position, so each row must follow PROJECTION's column
        // order; a missing folder gives a null listing and an empty cursor, and ids count from 1
        // by listing position, so the third file gets 3.
        MatrixCursor cursor = new MatrixCursor(PROJECTION);
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // Only a lower-case .png ending gives image/png; photo.PNG and every other name
                // are typed image/jpeg.
                String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                cursor.addRow(new Object[] { i + 1, files[i].getPath(), type, files[i].lastModified(), name, 0 });
            }
        }
        return cursor;
    }
}
