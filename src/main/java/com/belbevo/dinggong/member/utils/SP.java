/*
 * Each SP wraps the private file member_sp. Reads return boxed values with defaults, and writes go
 * through apply.
 */
package com.belbevo.dinggong.member.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置：SharedPreferences 的简单读写，未保存的值读作 0 / false
 */
public class SP {
    private static final String NAME = "member_sp";

    private final SharedPreferences mPreferences;

    public SP(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android 按名称缓存 SharedPreferences，每次取到的都是同一份数据
     */
    public static SP getInstance(Context context) {
        return new SP(context);
    }

    public Integer getInt(String key) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException.
        return mPreferences.getInt(key, 0);
    }

    public Boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and the disk in the background, so a read straight after
        // sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
