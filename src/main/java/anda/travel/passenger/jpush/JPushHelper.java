package anda.travel.passenger.jpush;

import anda.travel.utils.PreferenceHelper;

import android.content.Context;

/**
 * The push alias of the logged-in passenger. The push SDK is not in this build: the alias is kept
 * in the preferences, under KEY_ALIAS, for the push binding to use.
 */
public class JPushHelper {
    public static final String KEY_ALIAS = "push_alias";

    public static void setAlias(Context context, String alias) {
        new PreferenceHelper(context).putString(KEY_ALIAS, alias);
    }
}
