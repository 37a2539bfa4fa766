/*
 * Stand-in for the mPaaS framework's privacy consent record: the user's answer is kept in the app's
 * preferences.
 */
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;

public class QuinoxlessPrivacyUtil {
    private static final String PREFS = "mpaas_privacy";
    private static final String KEY_AGREED = "user_agreed";

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void setUserAgreedState(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
