/*
 * Reads and writes strings in the private "config_store" preferences file, returning null for a
 * key that was never stored.
 */
package com.ralviria.photoblender.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept across runs, such as the server's last replies.
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        // Builds a new wrapper on each call; all wrappers read the same named file, so they share
        // their values.
        return new ConfigStore(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
