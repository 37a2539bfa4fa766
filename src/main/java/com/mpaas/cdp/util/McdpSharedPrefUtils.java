/*
 * Reads a boolean from the module's named preferences, looking the store up through the storage
 * manager with the application context on every call.
 */
package com.mpaas.cdp.util;

import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.mpaas.cdp.api.MCdpApi;

/**
 * 读取广告模块的配置（com.mpaas.cdp，与AdMisc写入的同一份）
 */
public class McdpSharedPrefUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesManager.getInstance(MCdpApi.API.api().getApplicationContext(), "com.mpaas.cdp")
                .getBoolean(key, defValue);
    }
}
