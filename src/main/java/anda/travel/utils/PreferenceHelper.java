/*
 * Wraps the private shared preferences file named passenger with typed getters and setters. Writes
 * go through apply, so they are visible in memory at once and are saved to disk in the background.
 */
package anda.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session.
 */
public class PreferenceHelper {
    private final SharedPreferences mPreferences;

    public PreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences("passenger", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Null when the key was never stored.
        return mPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
