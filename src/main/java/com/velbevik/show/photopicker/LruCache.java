package com.velbevik.show.photopicker;

import java.util.HashMap;

/**
 * A map that keeps at most capacity entries, dropping the least recently used one.
 */
public class LruCache<K, V> {

    private final HashMap<K, V> map;

    @SuppressWarnings("unchecked")
    public LruCache(int capacity) {
        this.map = new LruMapAdapter(this, 16, 0.75f, true, capacity);
    }

    /**
     * Every access goes through a method locked on this cache, so two threads never touch the map
     * at the same time.
     */
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
