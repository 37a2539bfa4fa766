package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

/**
 * Stand-in for mPaaS's APSharedPreferences: Android's SharedPreferences with the put calls on the
 * preferences themselves; puts are kept until apply or commit.
 */
public class APSharedPreferences {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences sp) {
        this.sp = sp;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public APSharedPreferences putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public APSharedPreferences putLong(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    public void apply() {
        editor().apply();
    }

    public boolean commit() {
        return editor().commit();
    }
}
