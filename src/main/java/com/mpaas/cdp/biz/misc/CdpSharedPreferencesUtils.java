/*
 * Stores string values in a preferences file chosen per logged-in user, so each account reads and
 * writes its own copy.
 */
package com.mpaas.cdp.biz.misc;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.MCdpApi;

/**
 * 拆分账号
 */
public class CdpSharedPreferencesUtils {
    // sp文件名
    private static final String SP_NAME = "mpaas_cdp";

    public static void putString(String key, String value)
    {
        // commit writes synchronously on the calling thread.
        getSharedSp().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue)
    {
        return getSharedSp().getString(key, defaultValue);
    }

    public static String getString(String key){
        return getString(key, "");
    }

    private static SharedPreferences getSharedSp(){
        // Mode 0 is MODE_PRIVATE; the file name is recomputed on every call, so a change of user
        // switches files immediately.
        return MCdpApi.API.api().getApplicationContext().getSharedPreferences(name(), 0);
    }

    /**
     * A user id of 42 gives the file mpaas_cdp42; with no user id, all callers share mpaas_cdp.
     */
    private static String name(){
        String userId = LoggerFactory.getLogContext().getUserId();
        if (!TextUtils.isEmpty(userId))
        {
            return SP_NAME + userId;
        } else{
            return SP_NAME;
        }
    }
}
