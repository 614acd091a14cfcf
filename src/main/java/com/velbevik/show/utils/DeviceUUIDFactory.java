package com.velbevik.show.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A device id that stays the same across runs: made from ANDROID_ID when the device has a usable
 * one, else random, and kept in the "device_id" preferences.
 */
public class DeviceUUIDFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** The ANDROID_ID that a known batch of devices all report. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private final UUID uuid;

    public DeviceUUIDFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // A stored id always wins, so the id stays the same even if ANDROID_ID changes.
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !BROKEN_ANDROID_ID.equals(androidId)) {
                // A name-based UUID: the same ANDROID_ID always gives the same UUID.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
            } else {
                uuid = UUID.randomUUID();
            }
            // commit, so the id is stored before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUUID() {
        return uuid;
    }
}
