/*
 * Keeps one private SharedPreferences file, "fsn_prefs", behind a singleton. Its typed getters
 * default to false, 0, 0L or null, and its setters write with apply. The preferences are looked up
 * through AppConfig's context on every call, so AppConfig must hold a context before first use;
 * put chooses a setter by the value's runtime type.
 */
package com.melronia.fsn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melronia.fsn.app.AppConfig;

/**
 * The app's one key-value store.
 */
public final class PreferenceHelper {
    private static final String NAME = "fsn_prefs";
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than cached; the platform returns the same instance for the
     * same file name, so repeated lookups share one set of data.
     */
    private SharedPreferences prefs() {
        return AppConfig.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** Stores the value under its own type. */
    public void put(String key, Object value) {
        // Boolean, Integer and Long keep their types; anything else, such as a Float, is stored as
        // text, so 1.5f is saved as "1.5" and has to be read back with getString.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            // A null value reaches putString as null, which SharedPreferences treats as removing
            // the key.
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // afterwards sees the new value even before the write has finished.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
