/*
 * LinkedHashMap that caps its size: after each insertion it drops the eldest entry once the size
 * exceeds maxEntries, and with accessOrder true that is the least recently used one.
 */
package com.velbevik.show.photopicker;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMapAdapter extends LinkedHashMap {

    final LruCache cache;

    private final int maxEntries;

    LruMapAdapter(LruCache lruCache, int initialCapacity, float loadFactor, boolean accessOrder,
                  int maxEntries) {
        super(initialCapacity, loadFactor, accessOrder);
        this.cache = lruCache;
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // With maxEntries 3, the fourth put makes the size 4 > 3, so the eldest entry is removed.
        return size() > this.maxEntries;
    }
}
