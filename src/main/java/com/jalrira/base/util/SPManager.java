/*
 * Puts one private SharedPreferences file behind typed get and put calls. init creates the single
 * instance from the application context, and getInstance returns null until init has run. Writes
 * use apply, so a value can be read back at once while the disk write happens in the background.
 */
package com.jalrira.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over one SharedPreferences file; init must run before getInstance is used.
 */
public class SPManager {
    private static SPManager instance;
    private final SharedPreferences sp;

    /**
     * Uses the application context, so the stored instance does not keep a reference to an
     * activity.
     */
    private SPManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("other_miss_sp", Context.MODE_PRIVATE);
    }

    /**
     * Calling init again replaces the instance with a new one over the same file.
     */
    public static void init(Context context) {
        instance = new SPManager(context);
    }

    public static SPManager getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Removes every key in the file, including keys written by other callers.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
