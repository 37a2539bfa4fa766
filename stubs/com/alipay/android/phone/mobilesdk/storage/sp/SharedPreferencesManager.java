package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

/** Stand-in for mPaaS's SharedPreferencesManager: one APSharedPreferences per file name. */
public class SharedPreferencesManager {

    public static APSharedPreferences getInstance(Context context, String name) {
        return new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
