package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The photos taken at one place; the key is "latitude/longitude".
 */
public class EventImageList extends ImageList {

    public EventImageList(ContentResolver resolver, Uri uri, int sort, String key) {
        super(resolver, uri, sort, key);
    }

    /**
     * Every distinct "latitude/longitude" of the photos that carry a location.
     */
    public ArrayList<String> getGpsInfos() {
        ArrayList<String> infos = new ArrayList<String>();
        Cursor c = resolver.query(baseUri, new String[] { "latitude", "longitude" },
                "latitude IS NOT NULL AND longitude IS NOT NULL", null, sortOrder());
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String info = c.getDouble(0) + "/" + c.getDouble(1);
                    if (!infos.contains(info)) {
                        infos.add(info);
                    }
                }
            } finally {
                c.close();
            }
        }
        return infos;
    }

    @Override
    protected Cursor createCursor() {
        if (personKey == null || !personKey.contains("/")) {
            return null;
        }
        String[] location = personKey.split("/");
        return resolver.query(baseUri, PROJECTION, "latitude = ? AND longitude = ?", location, sortOrder());
    }
}
